package com.cydaria

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.CopyOnWriteArrayList

/** Firebase Analytics on the device, for tests: the events the app hands it, in order, with their parameters. */
@Implements(FirebaseAnalytics::class)
class LoggedEvents {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events.add(name to (params ?: Bundle()))
    }

    companion object {
        val events = CopyOnWriteArrayList<Pair<String, Bundle>>()

        fun named(name: String) = events.filter { it.first == name }.map { it.second }
    }
}
