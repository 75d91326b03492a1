package com.cydaria.components

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import localization.CursorColumns
import app.widget.OptionsStore

open class LocaleAppCompatActivity : AppCompatActivity() {

	public final override fun attachBaseContext(base: Context) {
		OptionsStore.loadOptionsIfAbsent(base.filesDir)
		val newBase = CursorColumns.currentLocale()?.let { CursorColumns.wrapContext(base, it) } ?: base
		super.attachBaseContext(newBase)
	}
}
