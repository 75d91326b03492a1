/*
 * Builds asynchronous Handlers across API levels via reflection, and creates one for the main
 * looper when the file is initialized.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import app.threading.d_2
import app.threading.e_2

fun Looper.createHandler(): Handler {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
		// From API 28, calls the static createAsync factory reflectively with this looper.
		return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, this) as Handler
	}
	val constructor = try {
		Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
	} catch (e: NoSuchMethodException) {
		// Without that hidden constructor, falls back to an ordinary handler.
		return Handler(this)
	}
	// async handler through the hidden constructor
	return constructor.newInstance(this, null, true)
}

/**
 * Any exception while building this leaves it null.
 */
private val mainHandler: e_2? = runCatching {
	d_2(Looper.getMainLooper().createHandler(), null, false)
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null
