/*
 * Applies the saved app language to a service: it loads stored options from the files directory
 * and then wraps the base context in that locale.
 */
package com.cydaria.components

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.download.LanguageUtils
import app.widget.OptionsStore

open class LocaleService : Service() {

	public final override fun attachBaseContext(base: Context) {
		OptionsStore.loadOptionsIfAbsent(base.filesDir)
		val newBase = LanguageUtils.getLocale()?.let { LanguageUtils.wrapContext(base, it) } ?: base
		super.attachBaseContext(newBase)
	}

	/**
	 * Binding is refused, so the service can only be started.
	 */
	override fun onBind(intent: Intent): IBinder? {
		return null
	}
}
