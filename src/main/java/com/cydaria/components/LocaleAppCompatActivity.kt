/*
 * Applies the saved app language to an AppCompat activity by loading stored options and wrapping
 * the base context before the superclass attaches it.
 */
package com.cydaria.components

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.download.LanguageUtils
import app.widget.OptionsStore

open class LocaleAppCompatActivity : AppCompatActivity() {

	public final override fun attachBaseContext(base: Context) {
		OptionsStore.loadOptionsIfAbsent(base.filesDir)
		val newBase = LanguageUtils.getLocale()?.let { LanguageUtils.wrapContext(base, it) } ?: base
		super.attachBaseContext(newBase)
	}
}
