/*
 * Runs the music player panel: it builds the collapsed bar and expanded player from one layout,
 * wires their buttons, and keeps them in step with the track and play state that PlayerBridge
 * reports for the current service. Changes arrive three ways: track and play-state broadcasts go
 * to the receiver, position ticks from ProgressUpdater arrive between onResume and onPause, and
 * user seeks and cover swipes go back to the service on its dispatcher. onCreateView must run
 * first, because most update methods dereference its views with !!. updateCurrentTrack and
 * updateProgress share the cached duration and last-shown-second fields. The seek bar counts in
 * 250 ms steps, four per second.
 */
package com.cydaria.gui.mediabrowser

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.playback.PlayerBridge
import app.progress.ProgressUpdater
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment
import com.cydaria.view.CircleProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.storage.LibraryRepository
import freemusic.player.R
import app.ui.handlers.ClickDispatcher
import app.ui.handlers.QueueSwitchClickHandler
import app.ui.handlers.NoOpClickListener
import app.ui.handlers.PlayerStateClickListener
import app.download.MediaUtils
import app.helper.AppHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.player.coroutines.ActivityCheckRunnable
import app.player.coroutines.LayoutChangeListener
import app.player.coroutines.MenuClickListener
import app.player.coroutines.PlaybackToggleListener
import app.player.coroutines.PlayerActionClickListener
import app.player.coroutines.PlayerButtonClickListener
import app.player.coroutines.PlayerClickListener
import app.player.coroutines.PlayerControlClickListener
import app.player.coroutines.PlayerLongClickListener
import app.player.coroutines.DelayedPlayerUpdate
import app.player.coroutines.RepeatClickListener
import app.model.TrackArt
import app.ui.TimeFormatter
import app.download.MusicUtils
import app.util2.ThreadPools
import app.util2.ThemeUtils
import app.util2.TrackFilter
import com.sothree.slidinguppanel.SlidingUpPanelLayout

/**
 * Implements ProgressUpdater.Listener so onProgressTick gets position ticks; the fragment is in
 * the listener map only from onResume to onPause.
 */
class PlayerFragment : Fragment(), ProgressUpdater.Listener {
    private var playPauseBar: ImageView? = null
    private var titleBar: TextView? = null
    @JvmField
    var titleDetails: TextView? = null
    @JvmField
    var artistDetails: TextView? = null
    private var artistBar: TextView? = null
    var coverArtBar: ImageView? = null

    /** Status-bar colour while the panel is expanded; -1 leaves the status bar alone. */
    var statusBarColor = -1
    private var fullscreenButton: ImageView? = null
    private var lockButton: ImageView? = null
    private var collapseBar: ImageView? = null
    private var moreBar: ImageView? = null
    var queueBar: ImageView? = null
    private var seekBar: SeekBar? = null
    private var positionText: TextView? = null
    private var durationText: TextView? = null
    private var playPauseFloating: ImageButton? = null
    private var shuffleButton: ImageView? = null
    private var repeatButton: ImageView? = null
    var backgroundBlurImage: ImageView? = null
    private var soundCloudIcon: ImageView? = null
    private var splitScreenIcon: ImageView? = null
    private var blinkAnimation: AlphaAnimation? = null

    /**
     * Each entry holds a view and whether it is visible in the collapsed state.
     */
    private var toggleableViews: Array<Array<Any?>>? = null

    private val selectedPosition = -1
    private var downloadIcon: ImageView? = null
    var viewFlipper: ViewFlipper? = null
    var favoriteButton: ImageView? = null
    var currentQueueFragment: CurrentQueueListFragment? = null
    private var rootView: View? = null
    var swipeTrackPager: ViewPager2? = null
    var smallCoverArtContainer: RelativeLayout? = null
    var floatingPlayerContainer: RelativeLayout? = null
    private var developedWithYoutube: View? = null
    private var hearThisLabel: View? = null
    private var downloadProgressBar: CircleProgressBar? = null

    /**
     * Height-to-width ratios for the floating player container; on a 1080 px wide screen the
     * default gives (0.5625 * 1080).toInt() = 607 px and split screen gives 1215 px.
     */
    private val splitScreenRatio = 1.125f
    private val defaultRatio = 9f / 16f
    /**
     * Registered in onCreateView for two actions. Only the track-changed action resizes the
     * container and refreshes the track-level views, while every delivered intent refreshes the
     * duration, the play/pause icons and the favourite icon.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.atp.metachanged.not.sticky") {
                // Video files make the container fill its parent's height; other tracks get ratio
                // times screen width, set only while the activity is alive because the width is
                // read from it.
                if (MediaUtils.isVideoExtension(PlayerBridge.currentService?.currentTrack?.videoId)) {
                    val layoutParams = floatingPlayerContainer?.getLayoutParams()
                    layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    floatingPlayerContainer?.layoutParams = layoutParams
                } else {
                    val activity: Activity? = getMainActivity()
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        val layoutParams = floatingPlayerContainer?.getLayoutParams()
                        layoutParams?.apply {
                            val hi = (floatingPlayerRatio() * ThemeUtils.getScreenWidth(getMainActivity()!!)).toInt()
                            height = hi
                        }
                        floatingPlayerContainer?.layoutParams = layoutParams
                    }
                }
                // updateArtBar runs on the executor and posts its view changes back through
                // runOnUiThread, so it can be queued from here.
                ThreadPools.executor.execute(DelayedPlayerUpdate(this@PlayerFragment, 0))
                ThreadPools.executor.execute { updateArtBar() }
                updateShuffleButton()
                updateRepeatButton()
                ThreadPools.executor.execute(DelayedPlayerUpdate(this@PlayerFragment, 1))
                updateSoundCloudIcon()
                updateSplitScreenIcon(this@PlayerFragment)
                updateSplitScreenIcon(this@PlayerFragment)
                // Zero progress means a track that is still downloading shows an empty progress
                // ring rather than the done icon.
                updateDownloadIcon(0f)
            }
            updateCurrentTrack()
            updatePlayPauseButton()
            updateFavoriteButton()
        }
    }

    /**
     * Formatted track length, rebuilt by updateCurrentTrack; it reaches durationText only when the
     * length is above zero.
     */
    var durationLabel = "0:00"

    /**
     * The formatter caches the last rendered position. lastShownSecond is the second on screen and
     * shownDuration is the length it was drawn against. updateCurrentTrack sets both to -1 so the
     * next updateProgress redraws.
     */
    private val positionFormatter = TimeFormatter()
    private var lastShownSecond = 0L
    private var shownDuration = 0L
    private var durationSeconds = 0L

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it refreshes the
     * activity's floating player and recomputes the container height from the current ratio, so a
     * split-screen toggle resizes it.
     */
    fun refreshFloatingPlayer() {
        BaseApplication.mainActivity?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) return
            activity.updateFloatingPlayer()
            (floatingPlayerContainer?.getLayoutParams())?.apply {
                val hi = (floatingPlayerRatio() * ThemeUtils.getScreenWidth(activity)).toInt()
                height = hi
            }
            // Assigning the edited params back is what makes the container lay out again after its
            // height was changed in place.
            floatingPlayerContainer?.layoutParams = (floatingPlayerContainer?.getLayoutParams())
        }
    }

    /**
     * Shows the SoundCloud badge only when TrackFilter recognises the current track's path; with
     * no service or track the path is null.
     */
    fun updateSoundCloudIcon() {
        if (TrackFilter.isSoundcloudPath(PlayerBridge.currentService?.currentTrack?.videoId)) {
            soundCloudIcon?.visibility = View.VISIBLE
        } else {
            soundCloudIcon?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_player, group, false)
        // The queue fragment must already be in the inflated layout, because the pager adapter
        // below reads its adapter items with !!.
        currentQueueFragment =
            childFragmentManager.findFragmentById(R.id.current_queue_list_fragment_id) as CurrentQueueListFragment?

        this.blinkAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 450
        }

        blinkAnimation?.startOffset = 20
        blinkAnimation?.repeatMode = Animation.REVERSE
        blinkAnimation?.repeatCount = Animation.INFINITE

        playPauseBar = rootView?.findViewById(R.id.play_pause_bar)
        playPauseBar?.isEnabled = true
        playPauseBar?.setOnClickListener(PlayerControlClickListener(this, 0))
        playPauseBar?.setOnLongClickListener(PlayerLongClickListener(this, 0))

        rootView?.findViewById<ImageView>(R.id.next_button)
            ?.setOnClickListener(PlayerActionClickListener(this, 0))
        rootView?.findViewById<ImageView>(R.id.previous_button)
            ?.setOnClickListener(PlayerButtonClickListener(this, 0))
        playPauseFloating = rootView?.findViewById(R.id.play_pause_floating)
        shuffleButton = rootView?.findViewById(R.id.shuffle)
        shuffleButton?.setOnClickListener(PlayerClickListener(this, 0))
        repeatButton = rootView?.findViewById(R.id.repeat)
        repeatButton?.setOnClickListener(RepeatClickListener(this, 1))
        playPauseFloating?.setOnLongClickListener(PlayerLongClickListener(this, 1))
        playPauseFloating?.setOnClickListener(PlayerActionClickListener(this, 1))
        rootView?.findViewById<ImageView>(R.id.equalizer)
            ?.setOnClickListener(PlayerButtonClickListener(this, 1))
        titleBar = rootView?.findViewById(R.id.title_bar)
        titleDetails = rootView?.findViewById(R.id.title_details)
        artistDetails = rootView?.findViewById(R.id.artist_details)
        artistBar = rootView?.findViewById(R.id.artist_bar)
        coverArtBar = rootView?.findViewById(R.id.cover_art_bar)
        fullscreenButton = rootView?.findViewById(R.id.fullscreen)
        lockButton = rootView?.findViewById(R.id.lock)
        viewFlipper = rootView?.findViewById(R.id.view_flipper)
        smallCoverArtContainer = rootView?.findViewById(R.id.small_cover_art_container)

        floatingPlayerContainer = rootView?.findViewById(R.id.containerForFloatingPlayerInExpandedMode)
        // Captured once here and used by the pager callbacks and click handlers below, so they
        // keep this activity reference.
        val mainActivity = getMainActivity()
        // The height is set only while the host is alive, since the screen width comes from it.
        if (mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed) {
            (floatingPlayerContainer?.getLayoutParams())?.apply {
                val hi = (floatingPlayerRatio() * ThemeUtils.getScreenWidth(mainActivity)).toInt()
                height = hi
            }
            floatingPlayerContainer?.layoutParams = (floatingPlayerContainer?.getLayoutParams())
        }
        soundCloudIcon = rootView?.findViewById(R.id.icon_soundcloud)
        splitScreenIcon = rootView?.findViewById(R.id.icon_split_screen)
        downloadIcon = rootView?.findViewById(R.id.icon_download)
        downloadProgressBar = rootView?.findViewById(R.id.icon_progressBar)

        downloadIcon?.setOnClickListener(PlayerClickListener(this, 1))
        viewFlipper?.addOnLayoutChangeListener(LayoutChangeListener.instance)
        queueBar = rootView?.findViewById(R.id.queue_bar)
        queueBar?.setOnClickListener(QueueSwitchClickHandler(this, mainActivity))
        rootView?.requestFocus()
        collapseBar = rootView?.findViewById(R.id.collapse_bar)
        moreBar = rootView?.findViewById(R.id.more_bar)
        developedWithYoutube = rootView?.findViewById(R.id.pf_developed_with_youtube)
        hearThisLabel = rootView?.findViewById(R.id.pf_hearthis)
        moreBar?.setOnClickListener(MenuClickListener(this, mainActivity, 0))

        swipeTrackPager = rootView?.findViewById(R.id.swipe_track)
        // The adapter copies the queue fragment's items into its own list, so later changes to
        // that list do not reach the pager.
        swipeTrackPager?.adapter =
            CoverPagerAdapter(
                activity, (currentQueueFragment!!.adapter)!!.items
            )

        // Keeps one page bound on each side of the current one, so a neighbouring cover is ready
        // when a swipe starts.
        swipeTrackPager?.offscreenPageLimit = 1
        swipeTrackPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only a page the user swipes to (the pager not idle) that differs from the service's
                // current index starts a seek; filling or moving the pager from code does not.
                // Reselecting the playing track does not restart it. The current play state is
                // passed on, so a paused player stays paused.
                if (swipeTrackPager?.scrollState != ViewPager2.SCROLL_STATE_IDLE && (PlayerBridge.currentService?.currentIndex ?: -1) != position) {
                    // With no service, or a service without a dispatcher, the swipe changes the
                    // page but not the track.
                    val serviceCtrl = PlayerBridge.currentService ?: return
                    serviceCtrl.dispatcher?.let { dispatcher ->
                        viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
                            PlayerBridge.seekToPosition(position, PlayerBridge.isPlaying())
                        }
                    }
                }
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                // Without picture-in-picture the floating player is only refreshed. With it, the
                // container's x follows the page tagged with the current index (tags are set in
                // onBindViewHolder), falling back to the view flipper. For example, if that page's
                // left edge is dragged to -300 px, the container moves to x = -300 with it.
                if (mainActivity == null) return
                if (!Options.pip) {
                    mainActivity.updateFloatingPlayer()
                    return
                }
                val locationUserOn = IntArray(2)
                val holderArtView =
                    swipeTrackPager?.findViewWithTag<View>(PlayerBridge.currentService?.currentIndex ?: -1)
                if (holderArtView != null) {
                    holderArtView.getLocationOnScreen(locationUserOn)
                } else {
                    viewFlipper!!.getLocationOnScreen(locationUserOn)
                }
                floatingPlayerContainer?.x = locationUserOn[0].toFloat()
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Refreshes once the pager settles or goes idle and skips the dragging state, so
                // the floating player is not rebuilt while a finger moves.
                if (!Options.pip && state != ViewPager2.SCROLL_STATE_DRAGGING) {
                    val activity = BaseApplication.mainActivity
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        activity.updateFloatingPlayer()
                    }
                }
            }
        })

        backgroundBlurImage = rootView?.findViewById(R.id.background_blur_image)
        seekBar = rootView?.findViewById(R.id.seek_bar)
        // Multiplying by white keeps the progress drawable's own colours.
        seekBar?.progressDrawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags update the labels live. Progress 10 means 10 * 250 = 2500 ms. The
            // service seeks only in onStopTrackingTouch, so one drag gives one seek.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) updateProgress(this@PlayerFragment, progress * 250L)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                PlayerBridge.currentService?.dispatcher?.let { dispatcher ->
                    viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
                        // Converts steps back to milliseconds: progress 480 seeks to 120000 ms.
                        PlayerBridge.currentService?.seekTo(seekBar.progress.toLong() * 250)
                    }
                }
            }
        })
        positionText = rootView?.findViewById(R.id.position)
        durationText = rootView?.findViewById(R.id.duration)
        // Registered on the activity for the two actions the receiver handles; onDestroyView
        // unregisters it, so each register has a matching unregister.
        val filter = IntentFilter()
        filter.addAction("com.atp.metachanged.not.sticky")
        filter.addAction("com.atp.playstatechanged.not.sticky")
        activity?.registerReceiver(receiver, filter)
        // The Boolean is true for bar views shown when collapsed and false for views shown when
        // expanded; updateControlsVisibility reads each pair.
        toggleableViews = arrayOf(
            arrayOf<Any?>(coverArtBar, true), arrayOf<Any?>(titleBar, true), arrayOf<Any?>(artistBar, true),
            arrayOf<Any?>(playPauseBar, true), arrayOf<Any?>(moreBar, false), arrayOf<Any?>(
                fullscreenButton,
                false
            ),
            arrayOf<Any?>(lockButton, false), arrayOf<Any?>(queueBar, false),
            arrayOf<Any?>(collapseBar, false), arrayOf<Any?>(developedWithYoutube, false)
        )
        favoriteButton = rootView?.findViewById(R.id.favorite)
        favoriteButton?.setOnClickListener(RepeatClickListener(this, 0))
        splitScreenIcon?.setOnClickListener(PlayerControlClickListener(this, 1))
        // Starts collapsed and then runs each refresh once, so the views match the service before
        // any broadcast arrives.
        updateControlsVisibility(true)
        updateFavoriteButton()
        updateRepeatButton()
        updatePlayPauseButton()
        ThreadPools.executor.execute(DelayedPlayerUpdate(this, 0))
        ThreadPools.executor.execute { updateArtBar() }
        updateShuffleButton()
        ThreadPools.executor.execute(DelayedPlayerUpdate(this, 1))
        updateSoundCloudIcon()
        updateDownloadIcon(0f)
        updateCurrentTrack()
        rootView?.findViewById<View>(R.id.player_control_row)
            ?.setOnClickListener(NoOpClickListener.PLAYER_INSTANCE)
        fullscreenButton?.setOnClickListener(PlaybackToggleListener.instance)
        // The lock handler is chosen from Options.pip at creation time. Without pip it needs a
        // MainActivity host, because mainActivity is dereferenced with !!.
        if (Options.pip) lockButton?.setOnClickListener(PlayerStateClickListener.PLAYER_INSTANCE) else lockButton?.setOnClickListener(
            ClickDispatcher(mainActivity!!, 4)
        )
        return rootView
    }

    /**
     * Unregisters before the views go away, so a late broadcast cannot reach views that no longer
     * exist.
     */
    override fun onDestroyView() {
        activity?.unregisterReceiver(receiver)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Removal goes through the executor like the registration in onResume, so ticks stop
        // reaching a paused fragment.
        ThreadPools.executor.execute { AppHelpers.getInstance()!!.listeners.remove(this) }
    }

    override fun onResume() {
        super.onResume()
        ThreadPools.executor.execute {
            // Registers for the position ticks and starts the ticker when none runs.
            AppHelpers.getInstance()!!.listeners[this] = true
            if (ProgressUpdater.job?.isActive != true) AppHelpers().startPolling()
        }
        // Needs onCreateView to have returned a view, since rootView is dereferenced with !!.
        rootView!!.requestFocus()
    }

    /**
     * Pushes the current playback position to the progress views while the player panel is expanded.
     */
    override suspend fun onProgressTick() {
        // Returns with no host and skips collapsed or hidden panels. The position is read on the
        // ticker's context and only the view update moves to the main thread.
        val act = getMainActivity() ?: return
        val state = act.slidingPanel?.panelState
        if (state != SlidingUpPanelLayout.PanelState.EXPANDED && state != SlidingUpPanelLayout.PanelState.ANCHORED) return
        val pos = PlayerBridge.currentTrackProgress()
        withContext(Dispatchers.Main) {
            updateProgress(this@PlayerFragment, pos)
        }
    }

    /**
     * Height-to-width ratio of the floating player container.
     */
    fun floatingPlayerRatio(): Float {
        return if (Options.splitScreen) splitScreenRatio else defaultRatio
    }

    /**
     * Runs next on the service's dispatcher, then vibrates for 100 ms if the fragment is still
     * attached. Both steps happen inside the coroutine, so the vibration follows the skip.
     */
    fun nextAndVibro() {
        PlayerBridge.currentService?.let { serv ->
            serv.dispatcher?.let { dispatcher ->
                viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
                    PlayerBridge.currentService?.next(false, false)
                    activity?.let {
                        val vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(100L)
                    }
                }
            }
        }
    }

    /**
     * Toggles between the collapsed bar controls and the expanded player controls.
     */
    fun updateControlsVisibility(collapsed: Boolean) {
        // A true flag gives VISIBLE when collapsed and INVISIBLE when expanded, and a false flag
        // gives the reverse. moreBar (false) is therefore hidden collapsed and shown expanded,
        // which the next line sets again.
        for (items in toggleableViews ?: arrayOf()) {
            val v = items[0] as View
            v.visibility = if (if (collapsed) items[1] as Boolean else !(items[1] as Boolean)) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        moreBar!!.visibility = if (collapsed) View.INVISIBLE else View.VISIBLE
        // The branches below override the loop for four views by track source. A YouTube id shows
        // fullscreen, lock and the YouTube credit; a path starting with the hearthis prefix shows
        // fullscreen, lock and its label; a video file shows only fullscreen; anything else, and
        // every collapsed case, makes all four GONE.
        if (!collapsed && TrackFilter.isYoutubeId(PlayerBridge.currentService?.currentTrack?.videoId)) {
            fullscreenButton!!.visibility = View.VISIBLE
            lockButton!!.visibility = View.VISIBLE
            developedWithYoutube!!.visibility = View.VISIBLE
            hearThisLabel!!.visibility = View.GONE
        } else if (!collapsed && PlayerBridge.currentService?.currentTrack?.videoId?.startsWith("hearthis_path://") == true) {
            fullscreenButton!!.visibility = View.VISIBLE
            lockButton!!.visibility = View.VISIBLE
            developedWithYoutube!!.visibility = View.GONE
            hearThisLabel!!.visibility = View.VISIBLE
        } else if (!collapsed) {
            val currentPathName = PlayerBridge.currentService?.currentTrack?.videoId
            if (MediaUtils.isVideoExtension(currentPathName)) {
                fullscreenButton!!.visibility = View.VISIBLE
                lockButton!!.visibility = View.GONE
                developedWithYoutube!!.visibility = View.GONE
                hearThisLabel!!.visibility = View.GONE
            } else {
                fullscreenButton!!.visibility = View.GONE
                lockButton!!.visibility = View.GONE
                developedWithYoutube!!.visibility = View.GONE
                hearThisLabel!!.visibility = View.GONE
            }
        } else {
            fullscreenButton!!.visibility = View.GONE
            lockButton!!.visibility = View.GONE
            developedWithYoutube!!.visibility = View.GONE
            hearThisLabel!!.visibility = View.GONE
        }
    }

    /**
     * Set max on seekbar and text on durationbar
     */
    fun updateCurrentTrack() {
        // Returns while detached. Otherwise both branches take the service duration in whole
        // seconds, so 215400 ms becomes 215.
        if (activity == null) {
            return
        }
        val seconds: Long
        if (TrackFilter.isYoutubeId(PlayerBridge.currentTrackUri()) && !MediaUtils.isVideoExtension(
                PlayerBridge.currentTrackUri()
            )
        ) {
            seconds = PlayerBridge.duration() / 1000
        } else {
            seconds = PlayerBridge.duration() / 1000
            // Stores a positive duration for tracks with a library id on the io pool; YouTube
            // audio (a YouTube id without a video extension) is never written back.
            if (seconds > 0L && PlayerBridge.currentTrackId() != -1L) {
                viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                    LibraryRepository.database.trackDao().updateDuration(
                        seconds, PlayerBridge.currentService?.currentTrack?.id ?: -1L
                    )
                }
            }
        }

        // Four seek steps per second: a 210 s track gives max 840.
        seekBar?.max = (4 * seconds).toInt()
        durationSeconds = seconds
        durationLabel = TimeFormatter.FORMATTER.formatClock(seconds)
        // -1 never equals a real second or duration, so the next updateProgress redraws the
        // position label even at the same second.
        lastShownSecond = -1L
        shownDuration = -1L
        // An unknown length of 0 leaves the previous duration text in place.
        if (seconds > 0L) durationText!!.text = durationLabel
    }

    /**
     * Setup downloadTrack Icons.
     */
    fun updateDownloadIcon(progress1: Float) {
        // With no service the download views keep their current state.
        val serv = PlayerBridge.currentService ?: return
        val track = serv.currentTrack
        val mStatusCode: Int

        // Only tracks with a download path or a downloaded or downloading flag show download
        // views. updateDownloadIcon(42f) on a downloading track shows the ring at 42, while 100f
        // shows the done icon even if the downloading flag is still set.
        if (track != null && (TrackFilter.isDownloadPath(track.videoId) || track.isDownloaded || track.isDownloading)) {
            val isDownloading = track.isDownloading
            if (isDownloading && progress1 != 100.0f) {
                downloadIcon!!.visibility = View.GONE
                downloadProgressBar!!.visibility = View.VISIBLE
                downloadProgressBar!!.progress = progress1
            } else if (track.isDownloaded || progress1 == 100.0f) {
                downloadIcon!!.setImageResource(R.drawable.baseline_done_white_24dp)
                downloadIcon!!.visibility = View.VISIBLE
                downloadProgressBar!!.visibility = View.GONE
            } else {
                // playbackState holds the row's download_status.
                mStatusCode = track.playbackState
                // Status codes 1 to 3 show the download icon.
                // Any other state hides both download views.
                if (mStatusCode == 1 || mStatusCode == 2 || mStatusCode == 3) {
                    downloadIcon!!.setImageResource(R.drawable.baseline_get_app_white_24)
                    downloadIcon!!.visibility = View.VISIBLE
                    downloadProgressBar!!.visibility = View.GONE
                } else {
                    downloadIcon!!.visibility = View.GONE
                    downloadProgressBar!!.visibility = View.GONE
                }
            }
        } else {
            downloadIcon!!.visibility = View.GONE
            downloadProgressBar!!.visibility = View.GONE
            soundCloudIcon!!.visibility = View.GONE
        }
    }

    /**
     * Shows whether the current track is a favorite.
     */
    fun updateFavoriteButton() {
        // The favourite lookup runs on the io pool only for ids above -1 and sets the icon back on
        // the main thread; tracks without an id keep the current icon.
        val id = PlayerBridge.currentService?.currentTrack?.id ?: -1L
        if (id > -1) {
            viewLifecycleOwner.lifecycleScope.launch(ThreadPools.io) {
                val isInFavs: Boolean = LibraryRepository.isFavorite(
                    PlayerBridge.currentService?.currentTrack?.id ?: -1L
                )
                withContext(Dispatchers.Main) {
                    favoriteButton!!.setImageResource(
                        if (isInFavs) R.drawable.ic_favorite_white_24dp else R.drawable.ic_favorite_border_white_24dp
                    )
                }
            }
        }
    }

    /**
     * A missing service counts as paused, so the play icon shows. The icons are set only while
     * attached, but the blink logic below always runs.
     */
    fun updatePlayPauseButton() {
        val icon =
            if (PlayerBridge.currentService.let { it != null && it.isPlaying() }) R.drawable.ic_pause_white_36dp
            else R.drawable.ic_play_arrow_white_36dp

        if (activity != null) {
            playPauseBar!!.setImageResource(icon)
            playPauseFloating!!.setImageResource(icon)
        }

        if (PlayerBridge.currentService.let { it != null && it.isPlaying() }) {
            positionText!!.clearAnimation()
        } else {
            // Starts the blink only when it never started or has ended, so repeated pause
            // broadcasts do not restart it mid-fade.
            if (!blinkAnimation!!.hasStarted() || blinkAnimation!!.hasEnded()) {
                positionText!!.startAnimation(blinkAnimation)
            }
        }
    }

    /**
     * Handle Repeat Button Icon
     */
    fun updateRepeatButton() {
        // 0 gives the plain icon with no background, 2 gives the repeat-one icon on the grey
        // circle, and any other value gives the plain icon on the grey circle.
        val repeatMode = Options.repeat
        when (repeatMode) {
            0 -> {
                repeatButton!!.setImageResource(R.drawable.ic_repeat_white_24dp)
                repeatButton!!.background = null
            }
            2 -> {
                repeatButton!!.setImageResource(R.drawable.ic_repeat_one_white_24dp)
                repeatButton!!.setBackgroundResource(R.drawable.gray_backgroung_cirlce_button)
            }
            else -> {
                repeatButton!!.setImageResource(R.drawable.ic_repeat_white_24dp)
                repeatButton!!.setBackgroundResource(R.drawable.gray_backgroung_cirlce_button)
            }
        }
    }

    /**
     * Handle Shuffle Button Icon
     */
    fun updateShuffleButton() {
        // Shuffle has one icon; only the grey circle background marks it as on.
        if (Options.shuffle) {
            shuffleButton!!.setBackgroundResource(R.drawable.gray_backgroung_cirlce_button)
        } else {
            shuffleButton!!.background = null
        }
    }

    /**
     * Fills the collapsed bar with the current track: the artist (else the album) on the title
     * bar and the title on the artist bar. Reads the track on the calling thread and posts the
     * views' update to the UI thread.
     */
    private fun updateArtBar() {
        // The track is read before the activity check, on whatever thread calls this; only the
        // view changes go through runOnUiThread.
        val track = PlayerBridge.currentService?.currentTrack
        val act = activity ?: return
        act.runOnUiThread {
            if (track != null) {
                coverArtBar?.isEnabled = true
                playPauseBar?.isEnabled = true
                playPauseFloating?.isEnabled = true
                // ifEmpty falls back to the album: artist "" and album "Live" shows "Live".
                titleBar?.text = track.artist.ifEmpty { track.album }
                artistBar?.text = track.title
            } else {
                artistBar?.text = ""
                titleBar?.setText(R.string.no_track_selected)
            }
        }
    }

    /**
     * Returns null while detached; a host of any other Activity type makes the cast throw
     * ClassCastException.
     */
    fun getMainActivity(): MainActivity? {
        return activity as MainActivity?
    }

    /**
     * Cover art pages for the tracks of the current queue.
     */
    inner class CoverPagerAdapter(
        private val context: Context?, list: List<TrackArt>
    ) : RecyclerView.Adapter<CoverPagerAdapter.CoverViewHolder>() {
        /**
         * A private copy of the list handed in; the context must be non-null, because the inflater
         * is taken from it with !!.
         */
        val items = ArrayList<TrackArt>()
        private val inflater: LayoutInflater

        init {
            items.addAll(list)
            inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverViewHolder {
            val v = inflater.inflate(R.layout.pager_item, parent, false)
            return CoverViewHolder(v)
        }

        override fun onBindViewHolder(holder: CoverViewHolder, position: Int) {
            // The position tag lets onPageScrolled find the page of the current index with
            // findViewWithTag.
            holder.videoHolder.tag = position
            val mPosition = PlayerBridge.currentService?.currentIndex ?: -1
            // With no current index every page shows the default art and skips sizing.
            if (mPosition < 0) {
                Glide.with(context!!).load(R.drawable.art1).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).placeholder(R.drawable.art1).into(
                        holder.coverArt
                    )
                return
            }

            val lp = holder.videoHolder.layoutParams
            val queueItem = items[position]
            // Art from the queue item; a string with the first size token gets the second instead
            // before it is loaded.
            var art = queueItem.getArt(true)

            var artLoadCall: Any? = art
            if (art.isNotBlank() && art.contains("1.200.jpg")) {
                art = art.replace("1.200.jpg", "1.400.jpg")
                artLoadCall = art
            }
            // YouTube pages get ratio times the flipper's measured width (1080 px wide with the
            // default ratio gives 607); others fill the parent. Before the flipper is measured its
            // width is 0, so the height is 0.
            if (TrackFilter.isYoutubeId(queueItem.videoId)) {
                lp.height =
                    (this@PlayerFragment.floatingPlayerRatio() * viewFlipper!!.measuredWidth).toInt()
            } else {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            // The cover image is hidden for YouTube ids and video files but keeps its layout
            // space, since INVISIBLE is used.
            if (TrackFilter.isYoutubeId(queueItem.videoId) || MediaUtils.isVideoExtension(queueItem.videoId)) {
                holder.coverArt.visibility = View.INVISIBLE
            } else {
                holder.coverArt.visibility = View.VISIBLE
            }

            holder.coverArt.layoutParams = lp
            if (art.startsWith("content://")) {
                artLoadCall = MusicUtils.loadAlbumArt(
                    requireContext(), queueItem.videoId, art
                )
            }
            // Glide caches every variant on disk and shows the default art until the load
            // finishes.
            Glide.with(context!!).load(artLoadCall).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.art1).into(
                    holder.coverArt
                )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class CoverViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val coverArt: ImageView
            val videoHolder: RelativeLayout

            init {
                coverArt = itemView.findViewById(R.id.cover_art)
                videoHolder = itemView.findViewById(R.id.video_holder)
            }
        }
    }

    /**
     * LabelAdapter
     */
    inner class LabelAdapter(private val labels: Array<String>) : BaseAdapter() {
        /**
         * Lists the given labels; each item and its id are just the position.
         */
        override fun getCount(): Int {
            return labels.size
        }

        override fun getItem(arg0: Int): Any {
            return arg0
        }

        override fun getItemId(arg0: Int): Long {
            return arg0.toLong()
        }

        override fun getView(
            position: Int, convertView: View?, parent: ViewGroup
        ): View {
            // Recycled rows reuse the holder stored in their tag, and new rows are inflated with
            // no parent before the holder is attached.
            var convertView: View? = convertView
            var viewHolder: LabelViewHolder?
            if (convertView == null) {
                val inflate = LayoutInflater.from(activity)
                convertView = inflate.inflate(R.layout.listadapterview, null)
                viewHolder = LabelViewHolder()
                viewHolder.text = convertView.findViewById(R.id.CheckedTextView01)
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as LabelViewHolder?
            }
            viewHolder?.text?.text = labels[position]
            return convertView!!
        }

        inner class LabelViewHolder {
            var text: TextView? = null
        }
    }

    companion object {
        /**
         * Updates the seek bar and the position label for a position given in milliseconds.
         */
        fun updateProgress(fragmentCtrl: PlayerFragment, mPosition: Long) {
            // Called on the main thread from user drags and from onProgressTick. 61500 ms gives
            // seek progress 61500 / 250 = 246 and second 61. The bar is set only when its progress
            // differs.
            with(fragmentCtrl) {
                if (seekBar != null) {
                    val locationY = mPosition / 250
                    if (seekBar!!.progress.toLong() != locationY) {
                        seekBar!!.progress = locationY.toInt()
                    }
                }
                val locationY = mPosition / 1000

                // Redraws the label when the second changes, or when the track length changed
                // since the last draw (as after updateCurrentTrack).
                if (locationY != fragmentCtrl.lastShownSecond || fragmentCtrl.shownDuration != fragmentCtrl.durationSeconds) {
                    if (fragmentCtrl.shownDuration != fragmentCtrl.durationSeconds) {
                        fragmentCtrl.shownDuration = durationSeconds
                    }

                    lastShownSecond = locationY

                    val sb = StringBuilder()
                    // Zero, negative or sub-second positions reset the formatter instead of
                    // formatting.
                    if (mPosition == 0L || mPosition < 0) {
                        positionFormatter.reset()
                    } else if (locationY <= 0) {
                        positionFormatter.reset()
                    } else {
                        // The cached seconds are compared before they are updated to the new
                        // value.
                        val prog = positionFormatter.seconds
                        if (prog != locationY) {
                            if (locationY - prog != 0L) {
                                val totalSeconds = locationY.toInt()
                                val s = totalSeconds % 60
                                synchronized(TimeFormatter.LOCK) {
                                    // The hours-minutes prefix is rebuilt only at second 0 of a
                                    // minute or when the minute differs from the cached one. Going
                                    // from 60 to 61 reuses the prefix and appends "01". The
                                    // formatter's fields change under TimeFormatter.LOCK.
                                    if (s == 0 || totalSeconds / 60 != positionFormatter.seconds.toInt() / 60) {
                                        positionFormatter.shortPrefix = TimeFormatter.FORMATTER.formatHoursMinutes(locationY).toString()
                                    }
                                    val sb1 = StringBuffer(positionFormatter.shortPrefix)
                                    if (s < 10) sb1.append(0)
                                    positionFormatter.formatted = sb1.append(s).toString()
                                }
                            }
                            positionFormatter.seconds = locationY
                        }
                    }

                    // The label is the formatter's string form, compared with the current text to
                    // avoid setting it again.
                    val roundedTime = sb.append(positionFormatter).append("").toString()
                    if (positionText != null && roundedTime != positionText!!.text) {
                        // The label changes only when the length is unknown or the position is
                        // within it: with a length of 200 s, second 201 keeps the old text.
                        if (durationSeconds <= 0L || durationSeconds > 0L && lastShownSecond <= durationSeconds) {
                            positionText!!.text = roundedTime
                        }
                    }
                }
            }
        }

        /**
         * Posts the shared runnable on the UI thread only while the host is alive.
         */
        fun refreshOnUiThread(fragmentCtrl: PlayerFragment) {
            with(fragmentCtrl) {
                val activity = getMainActivity()
                if (activity == null || activity.isFinishing || activity.isDestroyed) return
                activity.runOnUiThread(ActivityCheckRunnable.instance)
            }
        }

        /**
         * The split-screen icon shows only for YouTube ids; with no service or track the path is
         * null and the icon is GONE.
         */
        fun updateSplitScreenIcon(fragmentCtrl: PlayerFragment) {
            if (TrackFilter.isYoutubeId(
                    PlayerBridge.currentService?.currentTrack?.videoId
                )
            ) fragmentCtrl.splitScreenIcon?.visibility = ViewGroup.VISIBLE
            else fragmentCtrl.splitScreenIcon?.visibility = ViewGroup.GONE
        }
    }
}
