/*
 * Turns a TopicsRequest into a platform GetTopicsRequest and suspends until the TopicsManager
 * answers. It then copies each returned topic's taxonomy version, model version and ID into a
 * TopicsResult. Subclasses override createRequest to change what the request carries; the default
 * sets only the SDK name.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import app.build.TopicsCallback
import com.applovin.impl.sdk.c0_2
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsClient(val topicsManager: TopicsManager) : TopicsProvider() {
    open fun createRequest(request: TopicsRequest): GetTopicsRequest {
        return c0_2.d().setAdsSdkName(request.adsSdkName).build()
    }
    override suspend fun fetchTopics(request: TopicsRequest): TopicsResult {
        val createRequest = createRequest(request)
        // Runnable::run as the executor runs the callback on whichever thread delivers it, and
        // TopicsCallback is handed the continuation this call waits on.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            this.topicsManager.getTopics(
                createRequest,
                Runnable::run, TopicsCallback(continuation)
            )
        }
        val topic1 = response.topics
        val list: MutableList<OverlayDelayedTask> = ArrayList()
        for (topic in topic1) {
            list.add(
                OverlayDelayedTask(
                    topic.taxonomyVersion,
                    topic.modelVersion,
                    topic.topicId
                )
            )
        }
        return TopicsResult(list)
    }
}
