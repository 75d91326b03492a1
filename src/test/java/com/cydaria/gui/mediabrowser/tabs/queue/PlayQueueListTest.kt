package com.cydaria.gui.mediabrowser.tabs.queue

import android.os.SystemClock
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.playback.PlayerBridge
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PanelRun
import com.cydaria.gui.mediabrowser.tapBar
import com.cydaria.playback.PlayerServiceTest
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import freemusic.player.R
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The queue page of the panel: drag a row to reorder, tap a row to play it, and the row menu (removing the playing row skips it). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class PlayQueueListTest {
    @Test
    fun queueReordersPlaysAndItsRowMenuActs() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f; Options.splitScreen = false
        val run = PanelRun(3, 40)
        val (a, b, c) = run.titles
        tapBar(run.activity, PanelState.EXPANDED)
        tapShown(run.view(R.id.queue_bar))
        val list = run.panel.currentQueueFragment!!.recyclerView!!
        fun rows() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }
        fun queue() = run.onService { run.service.playlist.map { it.title } }
        run.onService { run.service.pause() }
        run.waitFor { list.isLaidOut && rows() == run.titles }
        run.idle(500)

        // Drag the (paused) current first row below the third: list, stored queue and player follow it.
        // Frames come every 16 ms of the looper clock, so the drag's per-frame work ends with each wait.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val row = list.getChildAt(0)
        var t0 = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) {
            list.dispatchTouchEvent(MotionEvent.obtain(t0, SystemClock.uptimeMillis(), action, 10f, y, 0))
            run.idle(20)
        }
        var y = row.height / 2f
        touch(MotionEvent.ACTION_DOWN, y)
        while (y < list.getChildAt(2).bottom + row.height / 2f) { y += row.height / 4f; touch(MotionEvent.ACTION_MOVE, y) }
        touch(MotionEvent.ACTION_UP, y)
        run.waitFor { rows() == listOf(b, c, a) && queue() == listOf(b, c, a) && run.service.currentIndex == 2 }
        assertEquals(run.ids[0], PlayerBridge.currentTrackId())
        assertTrue(run.activity.slidingPanel!!.isTouchEnabled)

        // A drag dropped where it started moves nothing, and the panel gets its touch back.
        run.idle(500)
        t0 = SystemClock.uptimeMillis()
        y = row.height / 2f
        touch(MotionEvent.ACTION_DOWN, y)
        touch(MotionEvent.ACTION_MOVE, y + row.height / 4f)
        touch(MotionEvent.ACTION_MOVE, y + row.height / 2f)
        assertFalse(run.activity.slidingPanel!!.isTouchEnabled)
        touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, y)
        run.waitFor { run.activity.slidingPanel!!.isTouchEnabled }
        assertEquals(listOf(b, c, a), rows())

        // A tap plays that row.
        run.idle(500)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        run.waitFor { PlayerBridge.currentTrackId() == run.ids[1] && run.service.isPlaying() && run.service.currentIndex == 0 }

        // Row menu of the last row (a): play next puts it after the playing track.
        menu(list.getChildAt(2), run.activity.getString(R.string.play_next))
        run.waitFor { queue() == listOf(b, a, c, a) && rows() == listOf(b, a, c, a) }
        // Remove from queue drops that row; the playing track stays.
        menu(list.getChildAt(3), run.activity.getString(R.string.delete))
        run.waitFor { queue() == listOf(b, a, c) && rows() == listOf(b, a, c) }
        // Add to queue appends the row's track at the end.
        menu(list.getChildAt(2), run.activity.getString(R.string.add_to_queue))
        run.waitFor { queue() == listOf(b, a, c, c) && rows() == listOf(b, a, c, c) }
        assertEquals(run.ids[1], PlayerBridge.currentTrackId())
        assertEquals(0, run.service.currentIndex)
        // Removing the playing row skips to the next one, which the panel then names.
        menu(list.getChildAt(0), run.activity.getString(R.string.delete))
        run.waitFor { queue() == listOf(a, c, c) && rows() == listOf(a, c, c) && PlayerBridge.currentTrackId() == run.ids[0] &&
            run.service.isPlaying() && run.view<TextView>(R.id.title_details).text.toString() == a }
        run.onService { run.service.pause() }
    }

    @Test
    fun removingThePlayingLastRowStepsBackToTheRowBefore() {
        Options.shuffle = false; Options.repeat = 0; Options.continuesPlaying = true; Options.playbackSpeed = 1f; Options.splitScreen = false
        val run = PanelRun(2, 40)
        tapBar(run.activity, PanelState.EXPANDED)
        tapShown(run.view(R.id.queue_bar))
        val list = run.panel.currentQueueFragment!!.recyclerView!!
        run.waitFor { list.isLaidOut && list.childCount == 2 }
        tapShown(list.findViewHolderForAdapterPosition(1)!!.itemView)
        run.waitFor { PlayerBridge.currentTrackId() == run.ids[1] && run.service.currentIndex == 1 }
        menu(list.getChildAt(1), run.activity.getString(R.string.delete))
        run.waitFor { list.childCount == 1 && run.service.playlist.size == 1 && PlayerBridge.currentTrackId() == run.ids[0] &&
            run.view<TextView>(R.id.title_details).text.toString() == run.titles[0] }
    }

    /** Opens the row's menu and picks the item with that title from the shown popup. */
    private fun menu(row: View, title: String) {
        tapShown(row.findViewById(R.id.more))
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        fun find(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val popup = views.reversed().firstNotNullOf { find(it as View) }
        val index = (0 until popup.adapter.count).first { (popup.adapter.getItem(it) as MenuItem).title == title }
        popup.performItemClick(null, index, popup.adapter.getItemId(index))
    }
}
