/*
 * Binds the folder browser's FolderItem rows, showing each row's name, artwork, artist, a playing
 * indicator and a selection check. The selectedPaths set is shared with the row listeners created
 * here, which change it and post GenreChangedEvent. clearSelection empties the set and rebinds
 * every row. Each bind reads the player service to decide whether the row's equalizer runs.
 */
package app.folder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cydaria.components.EqualizerView
import com.cydaria.gui.mediabrowser.tabs.TabFragment

import freemusic.player.R

import bus.MessageBus

import app.events.GenreChangedEvent

import listeners.FolderItemClickListener

import player.PlayerHolder

import selection.SelectionOwner

import text.StringHelper

class FolderListAdapter(
    tabFragment: FolderTabFragment,
    var currentPath: String?,
    val pathMap: HashMap<String, Any>,
    val onPlaylistSelected: (Collection<Any>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SelectionOwner {

    /**
     * This is set from outside, and while it is null, row taps in FolderItemViewHolder do nothing.
     */
    var clickHandler: FolderClickHandler? = null
    /**
     * It is captured in onCreateViewHolder, so binding relies on a holder having been created
     * first.
     */
    var context: Context? = null
    val tabFragment: TabFragment = tabFragment
    val folderItems: ArrayList<FolderItem> = ArrayList()
    val selectedPaths: HashSet<String> = HashSet()

    companion object {
        // Hidden views become INVISIBLE rather than GONE, so they keep their layout space.
        fun setViewVisible(view: View, visible: Boolean) {
            if (visible) view.visibility = View.VISIBLE
            else view.visibility = View.INVISIBLE
        }
    }

    override fun clearSelection() {
        selectedPaths.clear()
        notifyDataSetChanged()
        MessageBus.getDefault().post(GenreChangedEvent())
    }

    override fun getItemCount(): Int = folderItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as FolderItemViewHolder
        val item = folderItems[position]
        val title = StringHelper.cleanTitle(item.name)

        vh.textName.text = if (StringHelper.isBlank(title)) context!!.getString(R.string.unknown) else title

        val isFile = FolderItemType.FILE == item.fileType
        val ctx = context
        // Artwork is requested only when the context is not a finishing or destroyed Activity, and
        // the track's artUrl and the art1 drawable are passed along with the thumbnail view.
        if (ctx != null && (ctx !is Activity || (!ctx.isFinishing && !ctx.isDestroyed))) {
            val ctx2 = context
            if (ctx2 != null && (ctx2 !is Activity || (!ctx2.isFinishing && !ctx2.isDestroyed))) {
                com.bumptech.glide.b_2.b(ctx2).b(ctx2).m(item.track?.artUrl).e().b()
                    .g(R.drawable.art1).G(vh.thumbnail)
            }
        }

        // The file-type badge and its background show for folders and hide for files.
        setViewVisible(vh.fileTypeThumbnail, !isFile)
        setViewVisible(vh.thumbnailBackground, !isFile)

        val root = vh.root
        val equalizerContainer = root.findViewById<View>(R.id.layout_eq)
        val equalizer = root.findViewById<View>(R.id.equalizer_view) as EqualizerView

        val player = PlayerHolder.service
        val playingPath = player?.currentTrackData?.path
        // A row counts as playing when the current track's path equals the item's path or lies
        // under it. A slash is added before the prefix test, so for item /music/rock the path
        // /music/rock/a.mp3 matches but /music/rockabilly/b.mp3 does not.
        if (playingPath != null && (playingPath == item.path || playingPath.startsWith(if (item.path.endsWith("/")) item.path else item.path + "/"))) {
            val currentPlayer = PlayerHolder.service
            if (currentPlayer != null && currentPlayer.isPlayingNow()) {
                equalizerContainer.visibility = View.VISIBLE
                equalizer.start()
                equalizer.visibility = View.VISIBLE
            } else {
                equalizerContainer.visibility = View.INVISIBLE
                equalizer.stop()
                equalizer.visibility = View.INVISIBLE
            }
        } else {
            equalizerContainer.visibility = View.INVISIBLE
            equalizer.stop()
            equalizer.visibility = View.INVISIBLE
        }

        // Selection wins over playback, so a selected row shows the check icon in place of its
        // thumbnail and stops the equalizer even if its folder is playing.
        if (selectedPaths.contains(item.path)) {
            vh.thumbnail.visibility = View.INVISIBLE
            vh.iconChecked.visibility = View.VISIBLE
            equalizerContainer.visibility = View.INVISIBLE
            equalizer.stop()
            equalizer.visibility = View.INVISIBLE
        } else {
            vh.thumbnail.visibility = View.VISIBLE
            vh.iconChecked.visibility = View.INVISIBLE
        }

        if (isFile) {
            val track = item.track
            vh.textDescription.text = track?.artist
        } else {
            vh.textDescription.text = null
        }

        val thumb = vh.thumbnail
        val checkedIcon = vh.iconChecked
        // Listeners are rebuilt on each bind so they capture this position's item. isFile is
        // passed as the checked flag, which the check and menu listeners use to tell files from
        // folders.
        checkedIcon.setOnClickListener(
            FolderCheckClickListener(this, item, thumb, checkedIcon, isFile, vh, equalizerContainer, equalizer)
        )
        vh.thumbnail.setOnClickListener(
            FolderItemClickListener(this, item, checkedIcon, thumb, vh, equalizerContainer, equalizer, 2)
        )
        root.findViewById<View>(R.id.more).setOnClickListener(
            FolderMenuClickListener(this, isFile, item)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        return FolderItemViewHolder(this, inflater.inflate(R.layout.folder_tab_item, parent, false))
    }
}
