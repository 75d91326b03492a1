package com.cydaria

import android.appwidget.AppWidgetManager
import android.content.Intent
import com.cydaria.appwidget.WidgetConfigure
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's events reach Firebase Analytics: a screen the launcher opens reports its view with the screen's name. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggedEvents::class])
class AnalyticsTest {
    @Test
    fun openedScreenIsLoggedAsAScreenView() {
        LoggedEvents.events.clear()
        // The launcher opens the configure screen of a widget being added.
        Robolectric.buildActivity(WidgetConfigure::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup()
        val views = LoggedEvents.named("screen_view")
        assertEquals(1, views.size)
        assertEquals("WidgetConfigure", views[0].getString("screen_name"))
    }
}
