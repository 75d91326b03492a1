package com.cydaria.components

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import localization.CursorColumns
import app.widget.OptionsStore

open class LocaleService : Service() {

	public final override fun attachBaseContext(base: Context) {
		OptionsStore.loadOptionsIfAbsent(base.filesDir)
		val newBase = CursorColumns.currentLocale()?.let { CursorColumns.wrapContext(base, it) } ?: base
		super.attachBaseContext(newBase)
	}

	override fun onBind(intent: Intent): IBinder? {
		return null
	}
}
