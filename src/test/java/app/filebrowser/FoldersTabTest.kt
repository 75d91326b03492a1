package app.filebrowser

import app.tracks.TabsHarness
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerServiceTest
import freemusic.player.R
import host.assertShown
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Folders tab: opens the folder of the "currentFolder" extra, goes into a subfolder and back by the home button,
 * plays a file, filters by kind and by the search text, queues a selected folder, and makes a folder's parent the
 * default folder and goes up from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class FoldersTabTest {
    private val h = TabsHarness()

    @Test
    fun folderIsBrowsedPlayedFilteredQueuedAndMadeDefault() {
        h.start(h.track("a1"), h.track("b1", folder = "m/sub"), h.track("b2", folder = "m/sub"))
        // v1 is a video file: its row shows under All and Video only.
        val video = java.io.File(h.dir(), "v1.mp4")
        h.io { app.storage.LibraryRepository.database.trackDao().let { it as app.media.query.TrackDaoImpl }
            .upsertAll(listOf(h.track("v1").apply { java.io.File(path).renameTo(video); path = video.path; sortPath = path.lowercase() })) }
        h.page<androidx.recyclerview.widget.RecyclerView.Adapter<*>>(2) { true }
        val fragment = h.activity.fileTabFragment
        val list = { h.recycler(fragment.requireView().findViewById(R.id.ff_folder_recycler))!! }
        val shown = { fragment.browserAdapter?.items?.map { it.name } }
        val at = { name: String -> fragment.browserAdapter!!.items.indexOfFirst { it.name == name } }

        val saved = Options.mediaFolder
        try {
            // The default (home) folder is the one above m; the "currentFolder" extra opens m.
            Options.mediaFolder = java.io.File(h.dir()).parent
            h.activity.intent.putExtra("currentFolder", h.dir())
            fragment.reloadFolder()
            h.waitFor("folder m: ${shown()}") { shown()?.sorted() == listOf("a1.wav", "sub") }
            // A folder row shows its type mark on its background; a file row shows neither.
            listOf(R.id.ff_file_type_thumbnail, R.id.ff_file_type_thumbnail_background).forEach {
                assertShown(h.row(list()) { at("sub") }.findViewById(it))
                assertEquals(false, h.row(list()) { at("a1.wav") }.findViewById<android.view.View>(it).isShown)
            }

            // Into the subfolder; a file tap plays the folder's files from it; the search filters its rows.
            h.row(list()) { at("sub") }.performClick()
            h.waitFor("sub: ${shown()}") { shown()?.sorted() == listOf("b1.wav", "b2.wav") }
            h.row(list()) { at("b2.wav") }.performClick()
            h.playing("b2")
            assertEquals(listOf("b1", "b2"), h.queue().sorted())
            fragment.onQueryTextChange("B1")
            h.waitFor("search: ${shown()}") { shown() == listOf("b1.wav") }
            fragment.onQueryTextChange("")
            h.waitFor("search cleared") { shown()?.size == 2 }
            // Below the home folder the home button shows (not the parent one): home, then m again.
            tapShown(fragment.requireView().findViewById(R.id.go_to_home))
            h.waitFor("home: ${shown()}") { shown() == listOf("m") }
            h.row(list()) { at("m") }.performClick()
            h.waitFor("m: ${shown()}") { shown()?.sorted() == listOf("a1.wav", "sub") }

            // The icon selects the subfolder; "add to queue" queues its tracks.
            tapShown(h.row(list()) { at("sub") }.findViewById(R.id.ff_icon))
            h.waitFor("selected") { fragment.browserAdapter!!.selected == setOf(h.dir() + "/sub") }
            shadowOf(h.activity).clickMenuItem(7)
            h.waitFor("queued: ${h.queue()}") { h.queue().size == 4 && h.queue().drop(2).sorted() == listOf("b1", "b2") }

            // The kind filters list again from the home folder: All shows the video file too, Video only it.
            tapShown(fragment.requireView().findViewById(R.id.ft_all))
            h.waitFor("home: ${shown()}") { shown() == listOf("m") }
            h.row(list()) { at("m") }.performClick()
            h.waitFor("all: ${shown()}") { shown()?.sorted() == listOf("a1.wav", "sub", "v1.mp4") }
            tapShown(fragment.requireView().findViewById(R.id.ft_video))
            h.waitFor("home again: ${shown()}") { shown() == listOf("m") }
            h.row(list()) { at("m") }.performClick()
            h.waitFor("video: ${shown()}") { shown() == listOf("v1.mp4") }

            // Menu 4 makes the current folder the default folder; there the parent button goes up from it.
            fragment.navigateTo(h.dir() + "/sub")
            shadowOf(h.activity).clickMenuItem(4)
            assertEquals(h.dir() + "/sub", Options.mediaFolder)
            tapShown(fragment.requireView().findViewById(R.id.go_to_parent))
            h.waitFor("up: ${shown()}") { shown() == listOf("v1.mp4") }
        } finally {
            Options.mediaFolder = saved
        }
    }

    @Test
    fun foldersSharingTheStartOfTheirNamesOpenOnTheirCommonFolder() {
        h.start(h.track("a1", folder = "ScanA"), h.track("b1", folder = "ScanB"))
        h.activity.viewPager.setCurrentItem(app.ui.handlers.AppHolder.getInstance().getTabPositions()[2], false) // no smooth scroll: Robolectric draws no frames
        h.page<androidx.recyclerview.widget.RecyclerView.Adapter<*>>(2) { true }
        val fragment = h.activity.fileTabFragment
        val list = h.recycler(fragment.requireView().findViewById(R.id.ff_folder_recycler))!!
        h.waitFor("start folder ${fragment.currentFolder}") { fragment.browserAdapter?.items?.map { it.name }?.sorted() == listOf("ScanA", "ScanB") }
        assertEquals(java.io.File(h.dir("ScanA")).parent, fragment.currentFolder)
        host.assertShown(h.row(list) { fragment.browserAdapter!!.items.indexOfFirst { it.name == "ScanB" } })
    }
}
