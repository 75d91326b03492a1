package app.albums

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.chat.ChatMessage
import app.chat.ChatViewHolder
import app.chat.PendingChatMessage
import app.chat.ShowPlaylistCoroutine
import app.chat.SuggestionMessage
import app.compat.ActivityHelper
import app.genre.GenreAdapter
import app.menu.MenuDismissListener
import app.model.Genre
import app.model.IdHolder
import app.options.OptionsPersistence
import app.playlist.ui.DraggableTrackViewHolder
import app.playlist.ui.PlaylistTabAdapter
import app.playlist.ui.PlaylistTrackCoroutine
import app.theme.CustomThemeCoroutine
import app.theme.ThemeAdapter
import app.theme.ThemeItem
import app.util2.ThreadPools
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import freemusic.player.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * itemIndex picks the action and also how target and itemData are cast; a mismatched pair throws
 * ClassCastException.
 */
class ClickHandler(val target: Any, val itemIndex: Int, val itemData: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (itemIndex) {
            0 -> {
                // album popup menu
                val adapter = target as AlbumTabAdapter
                val album = itemData as IdHolder
                val context = adapter.context!!
                // A null view throws here, since the menu needs an anchor.
                val popupMenu = PopupMenu(context, view!!, Gravity.END)
                popupMenu.menuInflater.inflate(R.menu.menu_album_tab, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(androidx.fragment.app.d_2(adapter, 14, album))
                // The menu is recorded as the active popup before it is shown.
                BaseApplication.activePopupMenu = popupMenu
                popupMenu.show()
                popupMenu.setOnDismissListener(MenuDismissListener)
            }
            1 -> {
                // resend a chat message
                val holder = target as ChatViewHolder
                val message: ChatMessage = itemData as SuggestionMessage
                val chatAdapter = holder.adapter
                // The resent message keeps the original id and text.
                val pending = PendingChatMessage(message.id, message.text, android.support.v4.media.b_2.b())
                chatAdapter.fragment.sendMessage(pending)
            }
            2 -> {
                val holder = target as ChatViewHolder
                @Suppress("UNCHECKED_CAST")
                val answer = itemData as Ref.ObjectRef<String>
                val activity = holder.context as MainActivity
                // Bound to the activity's lifecycle, so the work is cancelled when the activity is
                // destroyed.
                activity.lifecycleScope.launch(
                    ThreadPools.dispatcher,
                    block = ShowPlaylistCoroutine(answer, holder, activity)
                )
            }
            3 -> {
                // genre popup menu
                val adapter = target as GenreAdapter
                val genre = itemData as Genre
                val context = adapter.context!!
                val popupMenu = PopupMenu(context, view!!, Gravity.END)
                popupMenu.menuInflater.inflate(R.menu.menu_genre_tab, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(androidx.fragment.app.d_2(adapter, 15, genre))
                BaseApplication.activePopupMenu = popupMenu
                popupMenu.show()
                popupMenu.setOnDismissListener(MenuDismissListener)
            }
            4 -> {
                val holder = target as DraggableTrackViewHolder
                val adapter = itemData as PlaylistTabAdapter
                val adapterPosition = holder.adapterPosition
                // A holder that is not bound reports a negative position, and the click is then
                // ignored.
                if (adapterPosition >= 0) {
                    adapter.scope.launch(
                        ThreadPools.dispatcher,
                        block = PlaylistTrackCoroutine(adapter, adapterPosition)
                    )
                }
            }
            5 -> {
                // theme selection
                val item = target as ThemeItem
                val adapter = itemData as ThemeAdapter
                val customTheme = item.customTheme
                val themeId = item.themeId
                // Reselecting the current theme with the same custom theme does nothing.
                if (Options.theme != themeId || Options.customTheme != customTheme) {
                    Options.theme = themeId
                    // Only themes 10 and 11 store the custom theme; other themes leave the stored
                    // value unchanged.
                    if (themeId == 10 || themeId == 11) {
                        Options.customTheme = customTheme
                        val activity = BaseApplication.mainActivity
                        // Skipped when there is no live activity, but the theme choice is still
                        // saved below.
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                            adapter.scope.launch(
                                ThreadPools.dispatcher,
                                block = CustomThemeCoroutine(activity, item)
                            )
                        }
                    }
                    OptionsPersistence.save(BaseApplication.mainActivity)
                    val current = BaseApplication.mainActivity
                    if (current != null && !current.isFinishing && !current.isDestroyed) {
                        // Recreation only runs on an activity that is neither finishing nor
                        // destroyed.
                        ActivityHelper.recreate(current)
                    }
                }
            }
            else -> {
                val nativeAd = target as com.ironsource.sdk.nativeAd.f_2
                val viewName = itemData as com.ironsource.sdk.nativeAd.f_2.b_2
                // Nothing happens when i is null.
                nativeAd.i?.a(viewName)
            }
        }
    }
}
