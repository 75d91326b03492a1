/*
 * Binds PlaylistIdHolder items to playlist rows. Each bind sets the name, the track count and the
 * first letter of the name. It then shows either the letter icon or the check icon, depending on
 * selectedIds, and attaches SelectionClickListener instances that change that set. An equalizer
 * runs only on the row judged to be playing. Row taps travel from PlaylistViewHolder to
 * clickListener by position, and the context captured when creating holders is reused when
 * binding.
 */
package app.playlist2

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.http2.HttpUtils
import app.model.PlaylistIdHolder
import com.cydaria.components.EqualizerView
import freemusic.player.R
import java.util.Locale
import playlist.PlaylistTabFragment

class PlaylistAdapter(
    playlistTabFragment: PlaylistTabFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the owner. Row taps reported by PlaylistViewHolder are dropped while it is null.
     */
    var clickListener: ClickListener? = null

    fun interface ClickListener {
        fun onClick(i: Int)
    }
    /**
     * Read by position in onBindViewHolder and sized by getItemCount. The adapter itself never
     * changes this list.
     */
    val playlists = ArrayList<PlaylistIdHolder>()
    /**
     * Ids of selected playlists, changed by SelectionClickListener. Being a set, selecting the
     * same id twice keeps one entry.
     */
    val selectedIds = HashSet<Long>()

    /**
     * Captured in onCreateViewHolder. Binding dereferences it with !!, relying on a holder having
     * been created first.
     */
    var context: Context? = null
        private set

    override fun getItemCount() = playlists.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PlaylistViewHolder
        val playlist = playlists[position]
        // A null or blank name falls back to the unknown string resource.
        val name = if (playlist.name.isNullOrBlank()) context!!.getString(R.string.unknown) else playlist.name!!

        viewHolder.nameText.text = name
        val tracksStr = context!!.resources.getString(R.string.tracks)
        // For example, three ids end the text with ": 3". A null ids list prints "null".
        viewHolder.descriptionText.text = "$tracksStr: ${playlist.ids?.size}"
        // The first character of the shown name, upper-cased in the default locale, for example
        // "rock" gives "R".
        viewHolder.iconAbbreviation.text = name.substring(0, 1).uppercase(Locale.getDefault())

        val id = playlist.id
        // Both branches set all four views because holders are reused and would otherwise keep a
        // previous row's icon state.
        if (selectedIds.contains(id)) {
            viewHolder.iconAbbreviationBackground.setVisibility(View.INVISIBLE)
            viewHolder.iconAbbreviation.setVisibility(View.INVISIBLE)
            viewHolder.checkedIcon.setVisibility(View.VISIBLE)
            viewHolder.icon.setVisibility(View.INVISIBLE)
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE)
            viewHolder.checkedIcon.setVisibility(View.INVISIBLE)
            viewHolder.iconAbbreviationBackground.setVisibility(View.VISIBLE)
            viewHolder.iconAbbreviation.setVisibility(View.VISIBLE)
        }

        // The check icon gets mode 0, which deselects. The letter and its background share one
        // mode 1 listener, which selects.
        val onClickListener = SelectionClickListener(this, playlist, viewHolder.iconAbbreviationBackground, viewHolder.checkedIcon, viewHolder.iconAbbreviation, 0);
        val action2 = SelectionClickListener(this, playlist, viewHolder.checkedIcon, viewHolder.iconAbbreviationBackground, viewHolder.iconAbbreviation, 1)
        val action3 = action2

        viewHolder.checkedIcon.setOnClickListener(onClickListener)
        viewHolder.iconAbbreviation.setOnClickListener(action3)
        viewHolder.iconAbbreviationBackground.setOnClickListener(action2)

        // A row counts as playing only while the player reports playing and its current track
        // record's id equals this playlist's id. A missing record gives -1.
        var playingPlaylist = false
        var player = HttpUtils.player
        val isPlaying = player != null && player.mediaPlayer?.isPlayingMainThread() == true
        if (isPlaying) {
            val playlistId = playlist.id
            player = HttpUtils.player
            val trackId = player?.currentTrackRecord?.id ?: -1L
            playingPlaylist = playlistId == trackId
        }

        val equalizer = viewHolder.view.findViewById<EqualizerView>(R.id.equalizer_view)
        equalizer.apply {
            if (playingPlaylist) {
                if (isPlaying) {
                    startAnimation()
                    visibility = View.VISIBLE
                } else {
                    collapseBars()
                    visibility = View.GONE
                }
            } else {
                // Only non-playing rows reset the background to transparent.
                viewHolder.view.setBackgroundColor(Color.TRANSPARENT)
                collapseBars()
                visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent's context is stored here for the later binding calls.
        val itemView = LayoutInflater.from(parent.context.also { context = it })
            .inflate(R.layout.playlist_tab_fragment_item, parent, false)!!
        return PlaylistViewHolder(this, itemView)
    }
}
