/*
 * Wraps the activity's base context in the saved app language, loading stored options first so the
 * language setting is known.
 */
package com.cydaria.components

import android.app.Activity
import android.content.Context
import app.download.LanguageUtils
import app.widget.OptionsStore

open class LocaleActivity : Activity() {

	public final override fun attachBaseContext(base: Context) {
		OptionsStore.loadOptionsIfAbsent(base.filesDir)
		// With no saved locale, the unwrapped base context is used.
		val newBase = LanguageUtils.getLocale()?.let { LanguageUtils.wrapContext(base, it) } ?: base
		super.attachBaseContext(newBase)
	}
}
