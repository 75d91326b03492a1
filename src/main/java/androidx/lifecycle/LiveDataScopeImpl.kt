/*
 * Emits values into the target CoroutineLiveData by switching to the given context plus
 * Dispatchers.Main.immediate, then calling clearSource before setValue. Immediate skips a second
 * dispatch when the caller is already on the main thread.
 */
package androidx.lifecycle

import android.annotation.SuppressLint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class LiveDataScopeImpl<T>(
    var target: CoroutineLiveData<T>,
    context: CoroutineContext
) :
    LiveDataScope<T> {

    val scopeContext = context + Dispatchers.Main.immediate

    @SuppressLint("NullSafeMutableLiveData")
    override suspend fun emit(value: T) {
        withContext(scopeContext) {
            target.clearSource()
            target.setValue(value)
        }
    }
}
