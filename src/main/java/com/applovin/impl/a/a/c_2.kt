package com.applovin.impl.a.a

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.n_2
import androidx.work.v_2
import alert.DialogListener
import app.chat.ChatFragment
import chat.ChatMessage
import confirm.ConfirmDialogFragment
import freemusic.player.R
import helpers.CoroutineContexts
import helpers.MessageHelper
import info.InfoDialogFragment
import player.Players
import app.widget.OptionsStore
import text.TextMatcher
import tracks.PlayTracksTask
import app.home.TrackListFragment
import ui.ItemClickSupport
import ui.LoadItemsTask
import ui.OpenItemTask
import web.WebLauncher
import com.cydaria.DialogPowerSaverExplainerActivity
import com.cydaria.MainActivity
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import com.cydaria.gui.equalizer.EqActivity
import com.cydaria.gui.mediabrowser.PlayerLockService
import com.google.android.material.datepicker.MaterialDatePicker
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayoutCustom
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import java.util.Locale

/**
 * Click listener that runs one of several handlers, chosen by [a], on the target object [b].
 */
class c_2(@JvmField val b: Any?, @JvmField val a: Int) : View.OnClickListener {

    /**
     * The value of a, fixed at construction, picks the handler, and b is cast to the type that
     * handler expects. A mismatched pair fails here with a ClassCastException.
     */
    override fun onClick(view: View) {
        when (a) {
            0 -> a_2.e(b as a_2, view)
            1 -> com.applovin.impl.a.a.b.a.c_2.a(b as com.applovin.impl.a.a.b.a.c_2, view)
            2 -> MaxNativeAdView.b(b as MaxNativeAd, view)
            3 -> {
                val activity = b as DialogPowerSaverExplainerActivity
                // With Options.pip on, the app switches to picture-in-picture if a main activity
                // exists; otherwise the controller is told the explainer closed. The activity
                // finishes either way.
                if (Options.pip) {
                    val mainActivity = BaseApplication.mainActivity
                    if (mainActivity != null) {
                        mainActivity.enterPipMode()
                    }
                } else {
                    Players.controller.onExplainerClosed()
                }
                activity.finish()
            }
            4 -> {
                val support = b as ItemClickSupport
                // With no item listener set, the click is ignored.
                if (support.onItemClickListener != null) {
                    val childViewHolder = support.recyclerView.getChildViewHolder(view)
                    val listener = support.onItemClickListener!!
                    val adapterPosition = childViewHolder.adapterPosition
                    val fragment = listener.fragment
                    // Any list kind except 9 records this fragment as the activity's last track
                    // list.
                    if (fragment.listKind != 9) {
                        val activity = fragment.k() as MainActivity
                        activity.lastTrackListFragment = listener.fragment
                    }
                    var h = listener.fragment.adapter!!.toItemIndex(adapterPosition)
                    // A negative item index is ignored.
                    if (h >= 0) {
                        if (listener.fragment.adapter!!.dataCount() > 0) {
                            // An index past the end is clamped to the last item. For example, with
                            // 5 items an index of 7 becomes 4.
                            if (h >= listener.fragment.adapter!!.items!!.size - 1) {
                                h = listener.fragment.adapter!!.items!!.size - 1
                            }
                            val path = listener.fragment.adapter!!.items!![h]!!.path
                            val isMatch: Boolean
                            if (path != null) {
                                // The path is lowercased before matching, so the "pl" check
                                // ignores case.
                                val lowerCase = path.lowercase(Locale.getDefault())
                                isMatch = TextMatcher.matches(lowerCase, "pl", false)
                            } else {
                                isMatch = false
                            }
                            if (isMatch) {
                                val current = listener.fragment
                                // List kind 10 loads the path with LoadItemsTask; any other kind
                                // opens it with OpenItemTask. Both tasks run on the background
                                // context.
                                if (current.listKind == 10) {
                                    val activity = current.k() as MainActivity?
                                    if (activity != null) {
                                        val query = listener.fragment.searchQuery
                                        com.bumptech.glide.d_2.A(
                                            com.bumptech.glide.c_2.t(activity), CoroutineContexts.background,
                                            LoadItemsTask(path, activity, query, false, null), 2
                                        )
                                    }
                                } else {
                                    val activity = current.k() as MainActivity?
                                    if (activity != null) {
                                        val query = listener.fragment.searchQuery
                                        com.bumptech.glide.d_2.A(
                                            com.bumptech.glide.c_2.t(activity), CoroutineContexts.background,
                                            OpenItemTask(path, activity, query, null), 2
                                        )
                                    }
                                }
                            } else {
                                // The item is opened directly unless contentType is 7 or
                                // sourceKind is 16. The return skips the track-playing path below.
                                if (listener.fragment.contentType != 7) {
                                    val current = listener.fragment
                                    if (current.sourceKind != 16) {
                                        current.openItem(h)
                                        return
                                    }
                                }
                                val track = listener.fragment.adapter!!.items!![h]
                                if (track != null) {
                                    // Only a valid stream starts playback. Otherwise message 6 is
                                    // shown, if a main activity exists.
                                    if (track.isStream() && track.isValid()) {
                                        val list = ArrayList<Long>()
                                        for (item in listener.fragment.adapter!!.items!!) {
                                            // Null items and ids of 0 or less are left out, and so
                                            // are invalid items. The queue holds every remaining
                                            // id, and the clicked track is passed to
                                            // PlayTracksTask with it.
                                            if ((item?.id ?: 0L) > 0L) {
                                                if (item!!.isValid()) {
                                                    list.add(item.id)
                                                }
                                            }
                                        }
                                        com.bumptech.glide.d_2.A(
                                            com.bumptech.glide.c_2.t(listener.fragment.u()), CoroutineContexts.background,
                                            PlayTracksTask(list, track, null), 2
                                        )
                                    } else {
                                        val mainActivity = BaseApplication.mainActivity
                                        if (mainActivity != null) {
                                            MessageHelper.show(mainActivity, null, 6)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            5 -> {
                val dialog = b as InfoDialogFragment
                dialog.g0(false, false)
            }
            6 -> {
                val activity = b as EqActivity
                val resetListener = com.applovin.impl.mediation.debugger.c_2(activity, 4)
                val builder = n_2(activity)
                val string = activity.getString(R.string.reset_eq_confirmation)
                val params = builder.a
                params.g = string
                params.m = DialogListener(6)
                params.c = android.R.drawable.ic_dialog_alert
                builder.setPositiveButton(android.R.string.yes, resetListener).setNegativeButton(android.R.string.no, null).create()
                    .show()
            }
            7 -> {
                val service = b as PlayerLockService
                // The flag is cleared and saved before visibility is computed, so visibility
                // always ends as 8 (GONE) and both views are hidden.
                Options.powerSaverExplanation = false
                OptionsStore.save(service.appContext)
                var visibility = 0
                if (!Options.powerSaverExplanation) {
                    visibility = 8
                }
                service.powerSaverPanel!!.visibility = visibility
                service.powerSaverHint!!.visibility = visibility
            }
            8 -> {
                val fragment = b as ChatFragment
                val s = fragment.messageInput!!.text.toString()
                // Empty input sends nothing. The field is cleared only after a message is sent.
                if (s.length > 0) {
                    fragment.sendMessage(ChatMessage(-1L, s, android.support.v4.media.b_2.b()))
                    fragment.messageInput!!.setText("")
                }
            }
            9 -> {
                val fragment = b as TrackListFragment
                WebLauncher.open(
                    fragment.X(),
                    "https://www.youtube.com/results?search_query=" + v_2.g(fragment.contentType, fragment.searchQuery, true)
                )
            }
            10 -> {
                val dialog = b as ConfirmDialogFragment
                val onConfirm = dialog.onConfirm
                // The confirm callback, if set, runs before the dialog is dismissed. The dialog is
                // dismissed even when no callback is set.
                if (onConfirm != null) {
                    onConfirm.invoke()
                }
                dialog.i0!!.dismiss()
            }
            11 -> {
                val activity = b as AppCompatActivity
                activity.onBackPressed()
            }
            12 -> {
                val picker = b as MaterialDatePicker<*>
                picker.m1.isEnabled = picker.k0().z0()
                picker.k1.toggle()
                // Z0 flips between 0 and 1; any value other than 1 becomes 1.
                picker.Z0 = if (picker.Z0 == 1) 0 else 1
                picker.p0(picker.k1)
                picker.o0()
            }
            else -> {
                val layout = b as SlidingUpPanelLayoutCustom
                // Clicks do nothing unless the layout is enabled and f() returns true.
                if (layout.isEnabled && layout.f()) {
                    val current = layout.r
                    // EXPANDED and ANCHORED both go to COLLAPSED. Any other state goes to ANCHORED
                    // while v is below 1.0, and to EXPANDED otherwise.
                    var state = SlidingUpPanelLayout.PanelState.EXPANDED
                    if (current != state) {
                        val anchored = SlidingUpPanelLayout.PanelState.ANCHORED
                        if (current != anchored) {
                            if (layout.v < 1.0f) {
                                state = anchored
                            }
                        } else {
                            state = SlidingUpPanelLayout.PanelState.COLLAPSED
                        }
                    } else {
                        state = SlidingUpPanelLayout.PanelState.COLLAPSED
                    }
                    layout.setPanelState(state)
                }
            }
        }
    }
}
