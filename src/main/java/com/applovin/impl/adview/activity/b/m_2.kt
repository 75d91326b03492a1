/*
 * Dispatches one click handler across five unrelated actions picked by the integer tag, casting
 * the three captured objects to whatever types that branch needs. Branches that act on a list row
 * read its adapter position from the view holder at click time rather than capturing it when the
 * row is bound. Longer work is wrapped in a coroutine or task object and passed to
 * com.bumptech.glide.d_2.A along with a lifecycle scope, ThreadPools.dispatcher and the flag 2.
 * Branches that need BaseApplication.mainActivity do nothing when it is null.
 */
package com.applovin.impl.adview.activity.b

import android.app.Activity
import android.net.Uri
import android.view.View
import app.floating.FloatingPlayer
import app.floating.WebPlayerView
import app.home.ActivityDialogAction
import app.home.ArtistCardAdapter
import app.home.DownloadTrackAdapter
import app.home.DownloadTrackViewHolder
import app.home.HomeFragment
import app.home.ImageTitleViewHolder
import app.home.MediaSource
import app.home.PlaylistTrackAdder
import app.youtube.PlaylistTrack
import app.queue.CurrentQueueAdapter
import app.queue.QueueItemViewHolder
import app.queue.QueueMenuListener
import app.queue.SplitScreenDisableTask
import app.artists.ItemActionListener
import app.model.TrackArt
import app.ui2.ResolveAndOpenSearchCoroutine
import app.util2.PermissionManager
import app.util2.PrefKeys
import app.util2.ThreadPools
import app.util.AppUtils
import app.player.ui.PlayerLockTask
import com.afollestad.materialdialogs.MaterialDialog
import com.applovin.exoplayer2.m.t_2
import com.applovin.impl.sdk.n_2
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.PlayerLockService
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment
import freemusic.player.R

// Shared click listener; [a] selects which action runs with the captured objects [b], [c] and [d].
class m_2(
    @JvmField val a: Int,
    @JvmField val b: Any,
    @JvmField val c: Any,
    @JvmField val d: Any
) : View.OnClickListener {

    /**
     * Each cast assumes the listener was built with matching argument types for its tag; a
     * mismatch throws ClassCastException only when the view is clicked.
     */
    override fun onClick(view: View) {
        when (a) {
            0 -> {
                d_2.v(b as d_2, c as Activity, d as n_2, view)
            }
            1 -> {
                val player = b as FloatingPlayer
                val webView = c as WebPlayerView
                val lockService = d as PlayerLockService
                // The link is the configured base URL followed by the web player's current track
                // id, and it is paired with a PlayerLockTask built from the lock service and 0.
                player.showLinkDialog(
                    Uri.parse(PrefKeys.youtubeBaseUrl() + webView.getYtTrackId()),
                    PlayerLockTask(lockService, 0)
                )
            }
            2 -> {
                val holder = b as ImageTitleViewHolder
                val adapter = c as ArtistCardAdapter
                val downloadFeedItem = d as MediaSource
                val adapterPosition = holder.getAdapterPosition()
                // The holder may be unbound (position -1), or the list may have shrunk since
                // binding, so any position outside the list ends the click with no action.
                if (adapterPosition < 0 || adapterPosition >= adapter.items.size) {
                    return
                }
                // The type comes from the item at the clicked position, but the title used below
                // comes from the captured item d. Any type other than 11, 12 or 110 does nothing.
                when ((adapter.items[adapterPosition] as MediaSource).type) {
                    11 -> {
                        val activity = BaseApplication.mainActivity
                        if (activity != null) {
                            com.bumptech.glide.d_2.A(
                                com.bumptech.glide.c_2.t(activity),
                                ThreadPools.dispatcher,
                                ResolveAndOpenSearchCoroutine(downloadFeedItem.title, activity, null),
                                2
                            )
                        }
                    }
                    12 -> {
                        val activity = BaseApplication.mainActivity
                        if (activity != null) {
                            // Index 0 of AppUtils' item list is read directly, so that list must
                            // not be empty here.
                            activity.searchByKeyword(AppUtils.getInstance().getItems()[0], downloadFeedItem.title)
                        }
                    }
                    110 -> {
                        val activity = BaseApplication.mainActivity
                        if (activity != null) {
                            MainActivity.openSearch(activity, downloadFeedItem.title, 0, 0L, 14)
                        }
                    }
                }
            }
            3 -> {
                val adapter = b as DownloadTrackAdapter
                val holder = c as DownloadTrackViewHolder
                val homeFragment = d as HomeFragment
                val items = adapter.items
                val position = holder.getAdapterPosition()
                val track = items[position] as PlaylistTrack
                // An inactive or unsaved track first goes through a permission request, whose
                // follow-up action holds the fragment, track, adapter and holder. The playlist
                // step below is skipped for this click.
                if (!track.isActive() || !track.isSaved()) {
                    val mainActivity = BaseApplication.mainActivity
                    if (mainActivity != null) {
                        PermissionManager.requestPermissions(
                            mainActivity,
                            ActivityDialogAction(homeFragment, track, adapter, holder),
                            2
                        )
                    }
                    return
                }

                // Ids are collected from every saved track with a positive id across the whole
                // adapter list, not just the clicked one. For example, ids 0, 5 and 7 with 7
                // unsaved yield [5].
                val playlistIds = ArrayList<Long>()
                for (pt in items) {
                    if (pt.id > 0L && pt.isSaved()) {
                        playlistIds.add(pt.id)
                    }
                }

                // The collected ids and the clicked track are handed to PlaylistTrackAdder, which
                // is launched in the home fragment's scope.
                val t = PlaylistTrackAdder(playlistIds, track, null)
                com.bumptech.glide.d_2.A(com.bumptech.glide.c_2.t(homeFragment.u()), ThreadPools.dispatcher, t, 2)
            }
            else -> {
                val holder = b as QueueItemViewHolder
                val adapter = c as CurrentQueueAdapter
                val queueFragment = d as CurrentQueueListFragment
                val position = holder.getAdapterPosition()
                // A position of -1 means the holder no longer maps to an adapter row.
                if (position == -1) {
                    return
                }
                // Split screen playback is offered only for valid 11-character video ids
                if (!Options.splitScreen || (adapter.items[position] as TrackArt).videoId.isBlank()
                    || (adapter.items[position] as TrackArt).videoId.length != 11) {
                    // When the option is off or the id fails the check, a SplitScreenDisableTask
                    // for this row runs instead and no dialog is shown.
                    val t = SplitScreenDisableTask(adapter, position, null)
                    com.bumptech.glide.d_2.A(com.bumptech.glide.c_2.t(queueFragment.u()), ThreadPools.dispatcher, t, 2)
                    return
                }
                // Otherwise the user picks one of three buttons. Negative gets a QueueMenuListener
                // for this row, positive gets an ItemActionListener with position and action 3,
                // and neutral gets t_2(9).
                MaterialDialog.Builder(queueFragment.X())
                    .content(queueFragment.getString(R.string.split_screen_play_question))
                    .negativeText(queueFragment.getString(R.string.first))
                    .onNegative(QueueMenuListener(queueFragment, adapter, position))
                    .positiveText(queueFragment.getString(R.string.second))
                    .onPositive(ItemActionListener(position, 3, adapter))
                    .neutralText(queueFragment.getString(R.string.turn_off))
                    .onNeutral(t_2(9))
                    .show()
            }
        }
    }
}
