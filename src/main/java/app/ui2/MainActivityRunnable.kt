/*
 * Runs one of several deferred MainActivity tasks, chosen by the action code fixed at
 * construction: leaving fullscreen when picture-in-picture is on, starting loading once ready, a
 * long startup pass that wires the UI, or fetching a YouTube page for the last artist. The startup
 * pass (action 3) launches background coroutines for the startup flow, warm-up, playback setup and
 * sign-in/search setup. It then builds the toolbar, sliding panel, drawer header and menu, rate
 * prompt, push notification handling and slide-to-unlock panel. Some first-run steps are guarded
 * by Options values or by the StartupState.isInitialized flag. Results are written back into
 * fields of the activity and into Options.
 */
package app.ui2

import android.content.Intent
import android.content.pm.PackageManager
import android.media.audiofx.Equalizer
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.billing.BillingHelper
import app.player.FeedbackCancelListener
import app.player.FeedbackNeutralListener
import app.tracking.Tracker
import app.ui3.ColorCompat
import app.util.AppUtils
import app.util2.AppTitleHelper
import app.util2.PrefKeys
import app.util2.StartupFlow
import app.util2.ThemeUtils
import app.util2.ThreadPools
import app.widget.OptionsStore
import app.youtube.YouTubeListLoader
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.equalizer.EqActivity
import com.cydaria.playback.PlayerService
import com.google.android.material.navigation.NavigationView
import freemusic.player.R
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Deferred work posted by MainActivity; the action selects which task runs.
class MainActivityRunnable(
    private val activity: MainActivity,
    private val action: Int
) : Runnable {
    /**
     * Each instance runs a single branch, because the action is fixed when the runnable is built,
     * so posting the same instance again repeats the same task.
     */
    override fun run() {
        when (action) {
            // Actions 0 and 1 share this branch. The fullscreen field is cleared before
            // exitFullscreen and updatePanelState run, so both calls see the non-fullscreen state.
            // With Options.pip off, nothing happens.
            0, 1 -> {
                if (Options.pip) {
                    activity.fullscreen = false
                    activity.exitFullscreen()
                    activity.updatePanelState()
                }
            }
            2 -> {
                // If the activity is not ready yet, this run does nothing, and nothing here
                // reschedules it.
                if (activity.isReady) {
                    activity.maybeStartLoading()
                }
            }
            3 -> {
                // StartupFlow receives the loader and the player-start coroutine. Because it is
                // launched in lifecycleScope, it is cancelled when the activity's lifecycle is
                // destroyed.
                activity.lifecycleScope.launch(
                    ThreadPools.dispatcher,
                    block = StartupFlow(activity, MainActivityLoader(activity), StartPlayerCoroutine(activity))
                )
                // Created before the restart check and before the block further down that reads
                // activity.startupState back.
                activity.startupState = StartupState(activity)
                // MainActivity is restarted and this instance finished only when three things
                // hold: the intent lacks FORCE_ACTIVITY_OPEN_FLAG, Options.startPlayer is set, and
                // first-run setup has not yet run. That extra lets a caller skip the restart.
                if (!activity.intent.getBooleanExtra("FORCE_ACTIVITY_OPEN_FLAG", false) && Options.startPlayer && !StartupState.isInitialized) {
                    val mainIntent = Intent(activity, MainActivity::class.java)
                    mainIntent.addFlags(268468224)
                    activity.startActivity(mainIntent)
                    activity.finish()
                }
                val overflowDescription = activity.getString(com.onesignal.R.string.abc_action_menu_overflow_description)
                val decorView = activity.window.decorView as ViewGroup
                decorView.viewTreeObserver.addOnGlobalLayoutListener(
                    com.applovin.impl.a.a.d_2(decorView, overflowDescription, activity, 1)
                )
                activity.toolbarView = activity.findViewById(R.id.toolbar_media)
                activity.setSupportActionBar(activity.toolbarView)
                activity.toolbarView?.setTitleTextColor(activity.resources.getColor(17170443))
                val metrics = activity.resources.displayMetrics
                // Sizes are converted from dp to pixels for the current density. For example, at
                // density 2.0 the peek height is 96 × 2 = 192 plus 14, giving 206 px, and the mini
                // width is 54 × 2 = 108 px.
                activity.peekHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96.0f, metrics)) + 14
                activity.miniWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54.0f, metrics))
                // slidingPanel must already be set when this runs, or the !! throws.
                activity.slidingPanel!!.addPanelSlideListener(PanelSlideHandler(activity))
                val startupState = activity.startupState
                if (startupState != null) {
                    // First-run steps in this block run only while StartupState.isInitialized is
                    // false. The flag is set true at the end, so later passes go straight to the
                    // playback setup launch.
                    if (!StartupState.isInitialized) {
                        val startupActivity = startupState.activity
                        startupActivity.setVolumeControlStream(3)
                        val packageManager = startupActivity.packageManager
                        try {
                            packageManager.getPackageInfo(startupActivity.packageName, 0).versionCode
                        } catch (e: PackageManager.NameNotFoundException) {
                        }
                        // firstRunEncoding is cleared first, so the charset default is picked at
                        // most once, even when no language matches.
                        if (Options.firstRunEncoding) {
                            Options.firstRunEncoding = false
                            System.currentTimeMillis()
                            // Default tag charset chosen from the device country on first run.
                            val encodings = mutableMapOf<String, String>()
                            encodings["AR"] = "Windows-1256"
                            encodings["BG"] = "Windows-1252"
                            encodings["CS"] = "Windows-1252"
                            encodings["DA"] = "Windows-1250"
                            encodings["DE"] = "Windows-1250"
                            encodings["EL"] = "Windows-1253"
                            encodings["EN"] = "Windows-1250"
                            encodings["ES"] = "Windows-1250"
                            encodings["FI"] = "Windows-1250"
                            encodings["FR"] = "Windows-1257"
                            encodings["HI"] = "MacDevanagari"
                            encodings["HR"] = "Windows-1252"
                            encodings["HU"] = "Windows-1252"
                            encodings["IT"] = "Windows-1250"
                            encodings["JA"] = "SHIFT-JIS"
                            encodings["KO"] = "Windows-1257"
                            encodings["LT"] = "Windows-1257"
                            encodings["LV"] = "Windows-1257"
                            encodings["NB"] = "Windows-1257"
                            encodings["NL"] = "Windows-1250"
                            encodings["PL"] = "Windows-1252"
                            encodings["PT"] = "Windows-1250"
                            encodings["RO"] = "Windows-1252"
                            encodings["RU"] = "Windows-1251"
                            encodings["SK"] = "Windows-1252"
                            encodings["SL"] = "Windows-1252"
                            encodings["SR"] = "Windows-1252"
                            encodings["SV"] = "Windows-1257"
                            encodings["TH"] = "Windows-874"
                            encodings["TR"] = "Windows-1254"
                            encodings["UK"] = "KOI8-U"
                            encodings["VI"] = "Windows-1258"
                            encodings["ZH"] = "GB2312"
                            // Lookup is by the default locale's language code, upper-cased for the
                            // key test. With no match, the system charset setting is left as it
                            // was.
                            val country = Locale.getDefault().getLanguage()
                            val upperCountry = country.uppercase(Locale.getDefault())
                            // For example, a default language of "ru" becomes "RU", matches, sets
                            // userCharsetEncoding to "Windows-1251" and turns off the system
                            // charset. A language absent from the map, such as "ga", changes
                            // nothing.
                            if (encodings.containsKey(upperCountry)) {
                                Options.userCharsetEncoding = encodings[upperCountry]!!
                                Options.useSystemCharsetEncoding = false
                            }
                            if (AppTitleHelper.isCommonClass) {
                                System.currentTimeMillis()
                            }
                        }
                        // Set after all first-run steps, whether or not the charset lookup found a
                        // match.
                        StartupState.isInitialized = true
                    }
                    // Launched in GlobalScope, so unlike the lifecycleScope launches around it,
                    // this coroutine is not cancelled with the activity. It runs on every pass
                    // where startupState is non-null, not only the first.
                    GlobalScope.launch(
                        ThreadPools.dispatcher,
                        block = PlaybackSetupCoroutine()
                    )
                }
                // Launched on every startup pass, regardless of the first-run flag.
                activity.lifecycleScope.launch(
                    ThreadPools.dispatcher,
                    block = WarmUpCoroutine()
                )
                val eqPresetNames = Options.eqPresetNames
                // The equalizer probe runs while eqPresetNames is null or blank. A probe that
                // throws before the names are stored, or a device with no presets, therefore
                // repeats it on the next startup pass.
                if (eqPresetNames == null || eqPresetNames.isBlank()) {
                    // Reads the device equalizer's bands and presets once and stores them in Options.
                    val bassBoostUuid = EqActivity.BASS_BOOST_UUID
                    var createdEqualizer: Equalizer? = null
                    try {
                        // Priority 0 on audio session 0, which Android treats as the global output
                        // mix. The instance is kept in createdEqualizer so the catch block can
                        // release it if a later call throws.
                        val equalizer = Equalizer(0, 0)
                        createdEqualizer = equalizer
                        val numBands = equalizer.numberOfBands.toInt()
                        val numPresets = equalizer.numberOfPresets.toInt()
                        Options.eqNumberOfPresets = numPresets
                        Options.eqNumberOfBands = numBands
                        // eqPresets is emptied here and only filled at the end, so an exception
                        // partway through leaves it empty.
                        Options.eqPresets = ""
                        val levelRange = equalizer.bandLevelRange
                        val levelLow = levelRange[0].toInt()
                        val levelHigh = levelRange[1].toInt()
                        // Stored as low and high separated by ';'; for example, -1500 and 1500
                        // give "-1500;1500".
                        Options.eqBandLevelRange = "$levelLow;$levelHigh"
                        val freqBuilder = StringBuilder()
                        for (i in 0 until numBands) {
                            freqBuilder.append(equalizer.getCenterFreq(i.toShort()).toInt())
                            freqBuilder.append(",")
                        }
                        // Drops the trailing comma, so three bands at 60000, 230000 and 910000
                        // give "60000,230000,910000". With zero bands the index is -1, the call
                        // throws, and the catch block releases the equalizer before any names are
                        // stored.
                        freqBuilder.deleteCharAt(freqBuilder.length - 1)
                        val freqValue = freqBuilder.toString()
                        Options.eqCenterFreqs = freqValue
                        val namesBuilder = StringBuilder()
                        val presetsBuilder = StringBuilder()
                        var i = 0
                        while (i < numPresets) {
                            val presetIndex = i.toShort()
                            namesBuilder.append(equalizer.getPresetName(presetIndex))
                            namesBuilder.append("|")
                            // usePreset applies each preset to the equalizer, so getBandLevel then
                            // reads that preset's levels.
                            equalizer.usePreset(presetIndex)
                            var j = 0
                            // Levels of one preset are comma-separated, and the last band ends
                            // with ';'. Two presets over three bands give "a,b,c;d,e,f;", one ';'
                            // per preset.
                            while (j < numBands) {
                                presetsBuilder.append(equalizer.getBandLevel(j.toShort()).toInt())
                                val separator = if (j == numBands - 1) ";" else ","
                                presetsBuilder.append(separator)
                                j++
                            }
                            i++
                        }
                        // Guarded because with no presets the builder is empty and has no trailing
                        // '|' to remove. Names are joined by '|', like "Normal|Rock".
                        if (namesBuilder.length > 0) {
                            namesBuilder.deleteCharAt(namesBuilder.length - 1)
                        }
                        val namesValue = namesBuilder.toString()
                        Options.eqPresetNames = namesValue
                        equalizer.release()
                        // Cleared after release so the catch block does not release the same
                        // equalizer again.
                        createdEqualizer = null
                        val bandLevels = "0,800,400,100,1000"
                        val bandLevelsBuilder = StringBuilder(bandLevels)
                        // Each built-in level list has five values. For devices with more bands,
                        // "0," is prepended once per extra band, so 7 bands give
                        // "0,0,0,800,400,100,1000".
                        if (numBands > 5) {
                            for (extra in 0 until numBands - 5) {
                                bandLevelsBuilder.insert(0, "0,")
                            }
                        }
                        // The two built-in lists follow the device presets in eqPresets, each
                        // ending with ';'. eqPresets thus holds numPresets + 2 entries, while
                        // eqPresetNames holds numPresets names.
                        presetsBuilder.append(bandLevelsBuilder).append(";")
                        val presetBandLevelsBuilder = StringBuilder("-170,270,50,-220,200")
                        if (numBands > 5) {
                            for (extra in 0 until numBands - 5) {
                                presetBandLevelsBuilder.insert(0, "0,")
                            }
                        }
                        presetsBuilder.append(presetBandLevelsBuilder).append(";")
                        val presetsValue = presetsBuilder.toString()
                        Options.eqPresets = presetsValue
                        // Saved only when the whole probe succeeds; after an exception, nothing
                        // here triggers a save.
                        OptionsStore.saveOptionsAsync(activity)
                    } catch (e: Exception) {
                        // Ignore equalizer failures.
                        createdEqualizer?.release()
                    }
                }
                val navViewLeft = activity.findViewById<NavigationView>(R.id.nav_view)
                val header = navViewLeft.getHeaderView(0)
                // Inside apply, findViewById resolves against the drawer header view, not the
                // activity.
                header.apply {
                    activity.accountImage = findViewById(R.id.drawer_image_avatar)
                    activity.accountImage?.setColorFilter(ColorCompat.getColor(activity, R.color.white))
                    activity.accountImage?.alpha = 0.25f
                    activity.accountNameView = findViewById(R.id.drawer_text_username)
                    // refreshUserState runs and the name view is made visible only when that view
                    // was found in the header.
                    activity.accountNameView?.let { nameView ->
                        AppUtils.getApp().refreshUserState()
                        nameView.visibility = 0
                    }
                    activity.accountEmailView = findViewById(R.id.drawer_text_email)
                }
                // One handler with branch 1 is shared by the avatar, email and name views, so a
                // tap on any of them takes the same path.
                val headerClickHandler = MainActivityClickHandler(activity, 1)
                activity.accountImage?.setOnClickListener(headerClickHandler)
                activity.accountEmailView?.setOnClickListener(headerClickHandler)
                activity.accountNameView?.setOnClickListener(headerClickHandler)
                activity.drawerLayoutView = activity.findViewById(R.id.drawer_layout)
                activity.actionBarToggle = androidx.appcompat.app.f_2(
                    activity,
                    activity.drawerLayoutView,
                    activity.toolbarView
                )
                activity.drawerLayoutView?.setDrawerListener(activity.actionBarToggle)
                activity.actionBarToggle!!.f()
                // The activity itself receives navigation item selections.
                navViewLeft.setNavigationItemSelectedListener(activity)
                val turnOffAdsItem = navViewLeft.menu.findItem(R.id.md_turn_off_ads)
                if (turnOffAdsItem != null) {
                    // Shown only to non-subscribers, never in the Moon theme.
                    val subscribed = BillingHelper.subscribed
                    // The expression reduces to !isCommonClass && !subscribed && not Moon, so the
                    // item is also hidden whenever AppTitleHelper.isCommonClass is true.
                    turnOffAdsItem.isVisible = ((!AppTitleHelper.isCommonClass || subscribed) && !subscribed) && AppUtils.getApp().getCurrentTheme() != ThemeType.Moon
                }
                val drawerImportItem = navViewLeft.menu.findItem(R.id.drawerImport)
                if (drawerImportItem != null) {
                    // When the import item exists it is always shown; refreshUserState runs just
                    // before.
                    AppUtils.getApp().refreshUserState()
                    drawerImportItem.isVisible = true
                }
                activity.actionBarToggle!!.f()
                activity.toolbarView!!.setNavigationIcon(R.drawable.ic_menu_white_24dp)
                // The navigation icon gets its own handler, branch 2, separate from the header
                // handler.
                activity.toolbarView!!.setNavigationOnClickListener(MainActivityClickHandler(activity, 2))
                // executionCount is incremented and saved on every startup pass until noRatePrompt
                // is set.
                if (!Options.noRatePrompt) {
                    val executionCount = Options.executionCount + 1
                    Options.executionCount = executionCount
                    OptionsStore.saveOptionsAsync(activity)
                    val requiredExecutions = Options.executionCountFactor * 5
                    // Both thresholds scale with executionCountFactor. With factor 1, the prompt
                    // needs at least 5 counted launches and 2 days (172,800,000 ms) past
                    // startUsing; with factor 2, it needs 10 launches and 4 days.
                    val requiredTime = Options.startUsing + Options.executionCountFactor * 2 * 24 * 60 * 60 * 1000
                    if (executionCount >= requiredExecutions && System.currentTimeMillis() >= requiredTime) {
                        // The dialog text formats the application title into the enjoying_app
                        // string. Cancelling goes to FeedbackCancelListener branch 1, and the "no"
                        // button to FeedbackNeutralListener branch 2.
                        MaterialDialog.Builder(activity)
                            .content(String.format(activity.getString(R.string.enjoying_app), activity.getString(R.string.application_title)))
                            .positiveText(activity.getString(R.string.yes) + " " + String(Character.toChars(10084)))
                            .onPositive(com.applovin.exoplayer2.m.t_2(6))
                            .cancelListener(FeedbackCancelListener(activity, 1))
                            .neutralText(activity.getString(R.string.no))
                            .onNeutral(FeedbackNeutralListener(activity, 2))
                            .show()
                    }
                }
                Tracker.instance.start()
                // initWithContext runs before the app id and the notification-opened handler are
                // set. The app id is read from PrefKeys and cast to String, which throws if it
                // holds another type.
                com.onesignal.OneSignal.initWithContext(activity)
                com.onesignal.OneSignal.setAppId(PrefKeys.ONE_SIGNAL_APP_ID.value as String)
                com.onesignal.OneSignal.setNotificationOpenedHandler(MainActivityDialogHandler(activity, 5))
                val intent = activity.intent
                // The constant is on the left so a null action compares false instead of throwing;
                // matching intents go to handleFileObserved.
                if (intent != null && "FILE_OBSERVER_NOTIFICATION_ACTION" == intent.action) {
                    activity.handleFileObserved(intent)
                }
                val overlayController = PlayerService.overlayController
                // Reuses the floating player's root view when PlayerService already holds an
                // overlay controller with one. updatePanelState then runs only if a player
                // fragment is present.
                if (overlayController != null) {
                    val rootView = overlayController.rootView
                    if (rootView != null) {
                        activity.floatingPlayer = rootView
                        if (activity.playerFragment != null) {
                            activity.updatePanelState()
                        }
                    }
                }
                activity.lifecycleScope.launch(
                    ThreadPools.dispatcher,
                    block = SignInAndSearchSetupCoroutine(activity)
                )
                // The results are assigned to non-null types, so a missing id throws here.
                val unlockThumb: ImageView = activity.findViewById(R.id.unlock_thumb)
                val unlockCaption: TextView = activity.findViewById(R.id.unlockCaption)
                val unlockPanel: RelativeLayout = activity.findViewById(R.id.unlock_panel)
                val exitCaption: TextView = activity.findViewById(R.id.exitCaption)
                val playerCaption: TextView = activity.findViewById(R.id.playerCaption)
                // The touch listener receives the thumb, the panel, the three captions and the
                // screen width in pixels.
                unlockThumb.setOnTouchListener(
                    SlideUnlockListener(
                        unlockThumb,
                        unlockPanel,
                        activity,
                        exitCaption,
                        playerCaption,
                        unlockCaption,
                        ThemeUtils.getScreenWidth(activity)
                    )
                )
            }
            else -> {
                // Any other action fetches one page of YouTube results for lastArtist and passes
                // them to PlaylistResultHandler with branch 1.
                YouTubeListLoader(
                    activity,
                    activity.lastArtist,
                    PlaylistResultHandler(activity, 1)
                ).fetchPage()
            }
        }
    }
}
