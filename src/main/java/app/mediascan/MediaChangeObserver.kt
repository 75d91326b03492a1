package app.mediascan

import android.database.ContentObserver
import android.os.Handler
import app.util.AppUtils
import app.media.SortOrderHelper

/**
 * Debounces MediaStore change notifications: every change restarts a
 * 2.5 second delay, after which [SortOrderHelper.onMediaChanged] runs with
 * the application context.
 */
class MediaChangeObserver(
    private val callback: SortOrderHelper,
    private val handler: Handler,
) : ContentObserver(handler), Runnable {

    override fun onChange(selfChange: Boolean) {
        // Dropping the pending run first means a burst of changes yields one callback, 2.5 seconds
        // after the last change.
        handler.removeCallbacks(this)
        handler.postDelayed(this, 2500L)
    }

    override fun run() {
        callback.onMediaChanged(AppUtils.getApp().applicationContext)
    }

}
