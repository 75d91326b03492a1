/*
 * Builds a platform Topics request that carries both the SDK name and the observation-recording
 * flag from a TopicsRequest, then fetches topics the same way the base client does.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import android.content.Context
import com.applovin.impl.sdk.c0_2

class AppLovinTopicsClient(context: Context) : TopicsClient(context.getSystemService(TopicsManager::class.java)) {
    override fun createRequest(request: TopicsRequest): GetTopicsRequest {
        return c0_2.d().setAdsSdkName(request.adsSdkName).setShouldRecordObservation(request.shouldRecordObservation)
            .build()
    }
}
