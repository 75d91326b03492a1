/*
 * Single click listener that picks one of several unrelated actions by itemIndex and casts target
 * and itemData to the types that case expects. The cases cover an album overflow menu, resending a
 * chat message, opening a chat answer as a search, a genre overflow menu, playing a playlist item
 * and switching the theme. A mismatched index and argument pair throws ClassCastException at click
 * time, and an index outside 0..5 does nothing.
 */
package app.albums

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import app.equalizer.PlaylistItemsAdapter
import app.equalizer.playItem
import app.ui.handlers.AppHolder
import chat.ChatAdapter
import chat.ChatListener
import chat.ChatMessage
import chat.ResponseMessage
import chat.UserMessage
import app.genre.GenreAdapter
import app.dispatch.DispatchCallback
import app.model.AlbumIdSet
import app.support.MenuHelper
import com.applovin.exoplayer2.a.s_2
import app.model.TrackIdSet
import app.theme.ThemeAdapter
import app.theme.ThemeSaveTask
import app.theme.ThemeItem
import app.util2.ThreadPools
import app.widget.OptionsStore
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import dagger.hilt.android.internal.managers.FragmentComponentManager
import com.cydaria.components.options.Options
import freemusic.player.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The types of target and itemData depend on itemIndex, and view must be non-null for cases 0 and
 * 3, which anchor a popup on it.
 */
class ClickHandler(val target: Any, val itemIndex: Int, val itemData: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (itemIndex) {
            0 -> {
                // album popup menu
                val adapter = target as AlbumTabAdapter
                val album = itemData as TrackIdSet
                // The non-null assertion throws if the adapter has no context.
                val context = adapter.context!!
                val popupMenu = PopupMenu(context, view!!, Gravity.END)
                popupMenu.menuInflater.inflate(R.menu.menu_album_tab, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(DispatchCallback(adapter, album, 14))
                BaseApplication.setToolbar(popupMenu)
                popupMenu.show()
                popupMenu.setOnDismissListener(MenuHelper.dismissListener)
            }
            1 -> {
                // resend a chat message
                val chatAdapter = target as ChatAdapter
                val message: ChatMessage = itemData as UserMessage
                // The resend reuses the original id and text but takes a fresh timestamp.
                val pending = ResponseMessage(message.id, System.currentTimeMillis(), message.message)
                (chatAdapter.listener as ChatListener).fragment.sendUserMessage(pending)
            }
            2 -> {
                val holder = target as RecyclerView.ViewHolder
                @Suppress("UNCHECKED_CAST")
                val answer = itemData as Ref.ObjectRef<String>
                val activity = FragmentComponentManager.findActivity(holder.itemView.context) as MainActivity
                // Launching in the activity's lifecycleScope cancels the work if the activity is
                // destroyed first.
                activity.lifecycleScope.launch(ThreadPools.dispatcher) {
                    // was the app.chat ShowPlaylistCoroutine: the answer opens as an online playlist search
                    answer.element += "f9fd3f"
                    answer.element = answer.element.replace(activity.getString(R.string.playlists_with), "")
                    // The search tab is opened on the main thread, at the first entry of the tab
                    // positions with 0L.
                    withContext(Dispatchers.Main) { MainActivity.openSearchTab(activity, answer.element, AppHolder.getInstance().tabPositions[0], 0L) }
                }
            }
            3 -> {
                // genre popup menu
                val adapter = target as GenreAdapter
                val genre = itemData as AlbumIdSet
                val context = adapter.context!!
                val popupMenu = PopupMenu(context, view!!, Gravity.END)
                popupMenu.menuInflater.inflate(R.menu.menu_genre_tab, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(s_2(adapter, genre, 15))
                BaseApplication.setToolbar(popupMenu)
                popupMenu.show()
                popupMenu.setOnDismissListener(MenuHelper.dismissListener)
            }
            4 -> {
                val holder = target as PlaylistItemsAdapter.ItemViewHolder
                val adapter = itemData as PlaylistItemsAdapter
                val adapterPosition = holder.adapterPosition
                // The position is read on the click thread before launching, and NO_POSITION (-1)
                // skips playback.
                if (adapterPosition >= 0) {
                    adapter.scope.launch(
                        ThreadPools.dispatcher,
                        block = { playItem(adapter, adapterPosition) }
                    )
                }
            }
            5 -> {
                // theme selection
                val item = target as ThemeItem
                val adapter = itemData as ThemeAdapter
                val customTheme = item.url
                val themeId = item.id
                // Nothing happens when both the theme id and the custom theme URL already match
                // the options.
                if (Options.theme != themeId || Options.customTheme != customTheme) {
                    Options.theme = themeId
                    // Only ids 10 and 11 store the URL and save the theme item in the background;
                    // other ids leave the previous customTheme in place.
                    if (themeId == 10 || themeId == 11) {
                        Options.customTheme = customTheme
                        val activity = BaseApplication.mainActivity
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                            adapter.scope.launch(
                                ThreadPools.dispatcher,
                                block = { ThemeSaveTask(activity, item, null).invokeSuspend(Unit) }
                            )
                        }
                    }
                    // The options are saved and the activity is recreated so the new theme
                    // applies; the recreate can run before the background ThemeSaveTask finishes.
                    OptionsStore.saveOptionsFile(BaseApplication.mainActivity)
                    val current = BaseApplication.mainActivity
                    if (current != null && !current.isFinishing && !current.isDestroyed) {
                        ActivityCompat.recreate(current)
                    }
                }
            }
            // else: IronSource native-ad view click (the ad SDK's own internal code) removed.
        }
    }
}
