/*
 * Maps an integer action code, fixed at construction, to one player-screen button behavior, so one
 * listener class serves many buttons. Clicks read shared state from the HttpUtils.player service
 * and the global Options object, then either open screens and dialogs directly or launch
 * coroutines on the fragment's view lifecycle scope. Actions that need the service's dispatcher do
 * nothing when the service or its dispatcher is absent. Toggle actions write Options first,
 * persist them through OptionsStore, and then refresh the fragment's icons and show a toast.
 */
package app.player.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.catalog.MusicCatalog
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.equalizer.EqActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import app.widget.OptionsStore
import app.http2.HttpUtils
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.player.DialogUtils
import app.util2.PrefKeys
import app.util2.ThreadPools
import app.util2.TrackFilter

/**
 * Codes 0 to 11 each have a branch; any other value falls through to the category picker.
 */
class PlayerFragmentClickListener(val fragment: PlayerFragment, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // Runs on the player service's own dispatcher and is bound to the view lifecycle, so
            // it is cancelled if the fragment's view is destroyed.
            0 -> {
                val service = HttpUtils.player ?: return
                val dispatcher = service.dispatcher ?: return

                fragment.viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
                    fragment.handleFavoriteClick()
                }
            }
            // Does nothing when the fragment is not attached to an activity; the new-task flag is
            // set on the equalizer intent.
            1 -> {
                val context = fragment.activity
                if (context != null) {
                    val intent = Intent(context, EqActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
            // Both branches scroll to the playing track on the IO dispatcher; with no track, or a
            // track matching neither test, the click does nothing.
            2 -> {
                val service = HttpUtils.player
                val track = service?.currentTrackData

                // HearThis, podcast, stream and radio tracks take one path, Jamendo tracks another
                if (track != null &&
                    (track.videoId.startsWith("hearthis_path://") || track.videoId.startsWith("POD_") ||
                        track.videoId!!.startsWith("POD_") || track.kind == 100 || track.kind == 90 ||
                        track.isStream || track.isRadio)
                ) {
                    fragment.activity?.let { activity ->
                        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            fragment.scrollToCurrentPlayingItem(activity, track)
                        }
                    }
                } else if (track != null && track.videoId.startsWith("jamendo_path://")) {
                    fragment.activity?.let { activity ->
                        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            fragment.scrollToCurrentPlayingItem(activity, track)
                        }
                    }
                }
            }
            // Only an id that passes TrackFilter.isYoutubeId is appended to
            // PrefKeys.videoUrlPrefix() and offered in an open-URL dialog; a null context skips
            // it.
            3 -> {
                val currentVideoId = HttpUtils.player?.currentTrackData?.videoId

                if (TrackFilter.isYoutubeId(currentVideoId)) {
                    fragment.context?.let { context ->
                        val url = "${PrefKeys.videoUrlPrefix()}$currentVideoId"
                        DialogUtils.showOpenUrlDialog(context, url)
                    }
                }
            }
            // Uses the shared background pool rather than the service dispatcher, so it does not
            // require a player service.
            4 -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch(ThreadPools.background) {
                    fragment.refreshFavoriteStatus()
                }
            }
            // splitScreen is read before it is flipped below: leaving normal mode updates the data
            // sink selection, leaving split mode brokers custom actions. Dispatchers.Main queues
            // these blocks, so they run after the flag flip and relayout; without a service they
            // are skipped, but the flip still happens.
            5 -> {
                if (!Options.splitScreen) {
                    HttpUtils.player?.lifecycleScope?.launch(Dispatchers.Main) {
                        fragment.updateDataSinkSelection()
                    }
                } else {
                    HttpUtils.player?.lifecycleScope?.launch(Dispatchers.Main) {
                        fragment.brokerCustomActions()
                    }
                }

                Options.splitScreen = !Options.splitScreen
                fragment.updateLayoutForSplitScreen()
            }
            // Like the favorite toggle, needs the service dispatcher and is dropped without it.
            6 -> {
                val service = HttpUtils.player ?: return
                val dispatcher = service.dispatcher ?: return

                fragment.viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
                    fragment.setCustomRepeatCount()
                }
            }
            // Same dispatcher requirement as the repeat-count action.
            7 -> {
                val service = HttpUtils.player ?: return
                val dispatcher = service.dispatcher ?: return

                fragment.viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
                    fragment.setupSleepTimer()
                }
            }
            // Shuffle is flipped and saved before the toast; the context may be null when
            // detached, but the toast requires an attached activity.
            8 -> {
                val context = fragment.activity?.applicationContext

                Options.shuffle = !Options.shuffle
                OptionsStore.saveOptionsFile(context)

                val isShuffleOn = Options.shuffle

                HttpUtils.player?.let {
                    Options.shuffle = isShuffleOn
                }

                DialogUtils.showShortToast(
                    if (Options.shuffle) R.string.shuffle_on else R.string.shuffle_off, fragment.activity!!
                )
                fragment.updateShuffleIcon()
            }
            9 -> {
                // Cycles off (0) -> current (2) -> all (1) -> off
                when (Options.repeat) {
                    // Example: repeat 0 becomes 2 and the toast below reads repeat current; any
                    // value other than 0 or 2, including 1, resets to 0.
                    0 -> {
                        val context = fragment.context
                        Options.repeat = 2
                        OptionsStore.saveOptionsFile(context)
                        HttpUtils.player?.let {
                            Options.repeat = 2
                        }
                    }

                    2 -> {
                        val context = fragment.context
                        Options.repeat = 1
                        OptionsStore.saveOptionsFile(context)
                        HttpUtils.player?.let {
                            Options.repeat = 1
                        }
                    }

                    else -> {
                        val context = fragment.context
                        Options.repeat = 0
                        OptionsStore.saveOptionsFile(context)
                        HttpUtils.player?.let {
                            Options.repeat = 0
                        }
                    }
                }

                // Icon and toast both read the value just saved, so they match the persisted
                // state.
                fragment.updateRepeatIcon()

                // Only 0, 1 and 2 produce a toast; the cycle above leaves no other value.
                when (Options.repeat) {
                    0 ->
                        DialogUtils.showShortToast(R.string.repeat_off, fragment.activity!!)
                    2 ->
                        DialogUtils.showShortToast(R.string.repeat_current, fragment.activity!!)
                    1 ->
                        DialogUtils.showShortToast(R.string.repeat_all, fragment.activity!!)
                }
            }
            // Bookmark saving also needs the service dispatcher.
            10 -> {
                val service = HttpUtils.player ?: return
                val dispatcher = service.dispatcher ?: return

                fragment.viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
                    fragment.saveBookmarkWithPosition()
                }
            }
            // The host activity must be a MainActivity, or the cast fails; decade labels are shown
            // with a handler built with code 2.
            11 -> {
                val context = fragment.activity as MainActivity

                fragment.showItemsDialog(context, MusicCatalog.getDecadeLabels(context), CategorySelectionHandler(fragment, context, 2))
            }
            else -> {
                // Captions come from the current configFlow value: an index other than -1 is read
                // as a string resource id, otherwise the entry's caption text is shown as is.
                val context = fragment.activity as MainActivity
                val items = MusicCatalog.configFlow.value.map {
                    if (it.index != -1) context.getString(it.index) else it.caption
                }

                fragment.showItemsDialog(context, items, CategorySelectionHandler(context, fragment))
            }
        }
    }
}
