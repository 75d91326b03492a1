package app.http.client

import app.http.engine.DefaultClientEngine
import app.http.request.RequestData

import io.ktor.client.engine.ClientEngineClosedException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Executes the request on the engine, failing when the engine's job is no longer active
class ClientEngineCloser(val engine: ClientEngine, val data: RequestData) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val job = engine.coroutineContext[Job]
        // A missing job counts as closed, so the request is rejected before it reaches the engine.
        if (!(job?.isActive ?: false)) {
            throw ClientEngineClosedException()
        }
        // Any engine other than DefaultClientEngine fails here with ClassCastException.
        return (engine as DefaultClientEngine).execute(data)
    }

}
