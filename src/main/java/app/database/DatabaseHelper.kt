/*
 * Exposes SupportSQLiteOpenHelper on top of a DatabaseOpenHelper that is created lazily through
 * AppHelper.lazy. Reading writableDatabase or readableDatabase is what creates that helper. close
 * and setWriteAheadLoggingEnabled check isInitialized first, so calling either before any database
 * access never creates it.
 */
package app.database

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.callbacks.Scheduler
import app.media.query.AppHelper

class DatabaseHelper(context: Context, databaseName: String?, callback: Callback, inMemory: Boolean, foreignKeys: Boolean) : SupportSQLiteOpenHelper {
	val context: Context
	override val databaseName: String?
  val callback: Callback
	val inMemory: Boolean
  val foreignKeys: Boolean
	val helper: Lazy<DatabaseOpenHelper>
	/**
	 * Holds the last value passed to setWriteAheadLoggingEnabled, including calls made before the
	 * helper exists.
	 */
	var writeAheadLoggingEnabled = false

	init {
		this.context = context
		this.databaseName = databaseName
		this.callback = callback
		this.inMemory = inMemory
    this.foreignKeys = foreignKeys
		helper = AppHelper.lazy(Scheduler(this, 4))
	}

	override fun close() {
		if (helper.isInitialized()) helper.value.close()
	}

	override val writableDatabase: SupportSQLiteDatabase
		get() = helper.value.openDatabase(true)

	override val readableDatabase: SupportSQLiteDatabase
		get() = helper.value.openDatabase(false)

	/**
	 * The value is forwarded only to an existing helper, but it is stored in every case.
	 */
	override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
		if (helper.isInitialized()) helper.value.setWriteAheadLoggingEnabled(enabled)
		writeAheadLoggingEnabled = enabled
	}
}
