/*
 * Each invocation builds a fresh context from v1_2(null), an EngineContextElement, the engine's
 * dispatcher and a CoroutineName made of the engine's name plus "-context".
 */
package app.http.client

import app.http.engine.DefaultClientEngine
import app.http.support.EngineContextElement

import ia.v1_2

import kotlinx.coroutines.CoroutineName

import kotlin.coroutines.CoroutineContext

// Builds the coroutine context of an engine
class CallContextFactory(val engine: ClientEngineBase) : () -> CoroutineContext {

    /**
     * The engine must be a DefaultClientEngine, or the cast throws ClassCastException. Later
     * elements replace earlier ones that have the same key.
     */
    override fun invoke(): CoroutineContext {
        return (v1_2(null) + EngineContextElement())
            .plus((engine as DefaultClientEngine).dispatcher)
            .plus(CoroutineName("${engine.name}-context"))
    }

}
