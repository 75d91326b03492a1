/*
 * Fetches topics from the system TopicsManager using the base client's request, which carries only
 * the SDK name.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context

class SystemTopicsClient(context: Context) : TopicsClient(context.getSystemService(TopicsManager::class.java))
