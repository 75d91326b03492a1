/*
 * Reads the current queue's tracks from the database using the fragment's query. If an adapter was
 * given, it then passes them to refreshQueueTask through ActionHandler.main.
 */
package app.queue

import androidx.recyclerview.widget.RecyclerView
import app.handler.ActionHandler
import app.sql.ItemHolder
import app.storage.LibraryRepository
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment

suspend fun loadQueueTask(fragment: CurrentQueueListFragment, adapter: RecyclerView.Adapter<*>?) {

    val tracks = LibraryRepository.database.trackDao()
        .getTracks(ItemHolder(fragment.buildQueueQuery()))

    if (adapter != null) {
        com.bumptech.glide.d_2.P(ActionHandler.main) {
            refreshQueueTask(fragment, tracks, adapter)
        }
    }
}
