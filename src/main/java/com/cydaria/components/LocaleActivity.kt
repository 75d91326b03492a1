package com.cydaria.components

import android.app.Activity
import android.content.Context
import localization.CursorColumns
import app.widget.OptionsStore

open class LocaleActivity : Activity() {

	public final override fun attachBaseContext(base: Context) {
		OptionsStore.loadOptionsIfAbsent(base.filesDir)
		val newBase = CursorColumns.currentLocale()?.let { CursorColumns.wrapContext(base, it) } ?: base
		super.attachBaseContext(newBase)
	}
}
