/*
 * Wraps a call's coroutine context as a context element keyed by its companion object, so code
 * running in the call can read it back with context[CallContextElement].
 */
package app.http.client

import kotlin.coroutines.CoroutineContext

// Context element carrying the coroutine context of a call
class CallContextElement(val callContext: CoroutineContext) : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*>
        get() {
            return Companion
        }

    override fun <R> fold(initial: R, operation: Function2<R, CoroutineContext.Element, R>): R {
        return operation.invoke(initial, this)
    }

    companion object : CoroutineContext.Key<CallContextElement>

}
