/*
 * Runs measurement calls of a Processor backend on background coroutines and returns each result
 * as a Guava ListenableFuture. Source, trigger and status calls each start an async block on
 * Dispatchers.Default and convert its Deferred. Cancelling the future therefore cancels the block,
 * and an exception in the delegate fails the future. The companion factory builds a
 * MeasurementBackend only when the device reports SDK 30 or higher and an extension version of at
 * least 5; otherwise it returns null.
 */
package measurement

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.InputEvent

import com.google.common.util.concurrent.ListenableFuture

import backend.MeasurementBackend
import backend.RecordDeletionRequest
import backend.WebSourceRequest
import backend.WebTriggerRequest

import processing.Processor

import version.ExtensionVersion

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

class MeasurementClient(backend: MeasurementBackend) {
    /**
     * Typed as Processor, so the MeasurementBackend passed in must be a Processor, and every call
     * below goes through that type.
     */
    val delegate: Processor = backend

    fun registerSource(attributionSource: Uri, inputEvent: InputEvent?): ListenableFuture<Unit> {
        // Each call gets a fresh scope tied to no lifecycle, so the work keeps running until it
        // ends or the returned future is cancelled.
        return CoroutineScope(Dispatchers.Default).async {
            delegate.registerSource(attributionSource, inputEvent)
        }.asListenableFuture()
    }

    fun registerWebSource(request: WebSourceRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        return CoroutineScope(Dispatchers.Default).async {
            delegate.registerTrigger(trigger)
        }.asListenableFuture()
    }

    fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun deleteRecords(deletionRequest: RecordDeletionRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun getStatus(): ListenableFuture<Int> {
        return CoroutineScope(Dispatchers.Default).async { delegate.status() }.asListenableFuture()
    }

    companion object {
        @JvmStatic
        fun fromContext(context: Context): MeasurementClient? {
            val sdkInt = Build.VERSION.SDK_INT
            // The version is queried once here with its result unused, then again below
            if (sdkInt >= 30) {
                ExtensionVersion.current()
            }
            val api: Int
            if (sdkInt >= 30) {
                api = ExtensionVersion.current()
            } else {
                api = 0
            }
            val backend: MeasurementBackend?
            if (api < 5) {
                backend = null
            } else {
                backend = MeasurementBackend(context)
            }
            return backend?.let { MeasurementClient(it) }
        }
    }
}
