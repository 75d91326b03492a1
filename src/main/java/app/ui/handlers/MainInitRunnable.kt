/*
 * Runs one of two start-up jobs on the main activity, chosen by the integer given at construction.
 * Kind 0 only fetches a page of the YouTube list with the activity's auth token. Any other kind
 * sets up the whole screen: toolbar, drawer, sliding player panel, equalizer defaults, the rating
 * prompt, background sync, push notifications, the floating player and the lock-screen slider. The
 * static ActivityHolder.granted flag and several Options values decide which one-time steps run.
 * Several steps hand work to coroutines on ThreadPools.dispatcher or Dispatchers.IO, so their
 * results arrive after run returns.
 */
package app.ui.handlers

import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.Equalizer
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import app.billing.BillingHelper
import app.util2.ThreadPools
import app.download.AppInfo
import app.sync.SyncManager
import app.sync.SyncTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.download.UiUtil
import app.player.FeedbackCancelListener
import app.player.FeedbackPrompt
import app.ui2.PlaylistResultHandler
import app.ui2.warmUpCoroutine
import app.util2.PrefKeys
import app.util2.startupFlow
import app.widget.OptionsStore
import app.youtube.YouTubeListLoader
import com.afollestad.materialdialogs.MaterialDialog
import com.applovin.exoplayer2.m.t_2
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import com.google.android.material.navigation.NavigationView
import com.onesignal.OneSignal
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import java.util.Locale

/**
 * kind picks the branch in run: 0 runs the list fetch, and every other value runs the full setup
 * that fills in the activity's fields.
 */
class MainInitRunnable(val activity: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The handler is built with the same activity and the value 1, and it receives the
                // fetched page.
                YouTubeListLoader(activity, activity.authToken, PlaylistResultHandler(activity, 1)).fetchPage()
            }
            else -> {
                // Launched on the activity's lifecycle scope, so it is cancelled with the activity
                // and runs alongside the synchronous setup below.
                activity.lifecycleScope.launch(ThreadPools.dispatcher) { startupFlow(activity, MainActivityLazyInit2(activity), MainActivityLazyInit1(activity)) }

                activity.activityHolder = ActivityHolder(activity)
                // Skipped when the launching intent sets FORCE_ACTIVITY_OPEN_FLAG to true; a
                // missing extra counts as false.
                if (!activity.intent.getBooleanExtra("FORCE_ACTIVITY_OPEN_FLAG", false)) {
                    // When the player should start and the one-time setup has not run yet, the
                    // activity relaunches itself as the root of a new task and finishes. The steps
                    // below still execute in this call.
                    if (Options.startPlayer && !ActivityHolder.granted) {
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                }

                val overflow = activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description)
                val decorView = activity.window.decorView as ViewGroup
                val flistener = OverflowLayoutListener(decorView, overflow, activity)
                // Called after each global layout pass of the decor view, with the overflow
                // button's description text for the listener to use.
                decorView.viewTreeObserver.addOnGlobalLayoutListener(flistener)

                activity.toolbar = activity.findViewById<Toolbar?>(freemusic.player.R.id.toolbar_media)
                activity.setSupportActionBar(activity.toolbar)
                activity.toolbar?.setTitleTextColor(activity.resources.getColor(android.R.color.white))

                val res = activity.resources
                // Dip values are converted to pixels for this screen and rounded. At density 2.0,
                // 96dp gives 192 plus the fixed 14, so pipX is 206, and pipY is 108.
                activity.pipX = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96f, res.displayMetrics)) + 14
                activity.pipY = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, res.displayMetrics))

                // The panel must already be set on the activity; a null here throws at once.
                val panel = activity.slidingPanel!!
                val panelListener = PlayerPanelListener(activity)
                panel.addPanelSlideListener(panelListener)

                val holder = activity.activityHolder
                if (holder != null) {
                    // Keyed to the static granted flag, which is set at the end of this block, so
                    // later runs skip it while the flag stays true.
                    if (!ActivityHolder.granted) {
                        // The hardware volume keys then adjust the music stream while this
                        // activity is in front.
                        holder.activity.volumeControlStream = AudioManager.STREAM_MUSIC
                        AppInfo.INSTANCE.checkVersionCode(holder.activity)
                        // Cleared before the charset choice, so this branch is taken only once
                        // until the option is set again.
                        if (Options.firstRunEncoding) {
                            Options.firstRunEncoding = false
                            System.currentTimeMillis()
                            val captypemap = LinkedHashMap<String, String>()
                            captypemap.put("AR", "Windows-1256")
                            captypemap.put("BG", "Windows-1252")
                            captypemap.put("CS", "Windows-1252")
                            captypemap.put("DA", "Windows-1250")
                            captypemap.put("DE", "Windows-1250")
                            captypemap.put("EL", "Windows-1253")
                            captypemap.put("EN", "Windows-1250")
                            captypemap.put("ES", "Windows-1250")
                            captypemap.put("FI", "Windows-1250")
                            captypemap.put("FR", "Windows-1257")
                            captypemap.put("HI", "MacDevanagari")
                            captypemap.put("HR", "Windows-1252")
                            captypemap.put("HU", "Windows-1252")
                            captypemap.put("IT", "Windows-1250")
                            captypemap.put("JA", "SHIFT-JIS")
                            captypemap.put("KO", "Windows-1257")
                            captypemap.put("LT", "Windows-1257")
                            captypemap.put("LV", "Windows-1257")
                            captypemap.put("NB", "Windows-1257")
                            captypemap.put("NL", "Windows-1250")
                            captypemap.put("PL", "Windows-1252")
                            captypemap.put("PT", "Windows-1250")
                            captypemap.put("RO", "Windows-1252")
                            captypemap.put("RU", "Windows-1251")
                            captypemap.put("SK", "Windows-1252")
                            captypemap.put("SL", "Windows-1252")
                            captypemap.put("SR", "Windows-1252")
                            captypemap.put("SV", "Windows-1257")
                            captypemap.put("TH", "Windows-874")
                            captypemap.put("TR", "Windows-1254")
                            captypemap.put("UK", "KOI8-U")
                            captypemap.put("VI", "Windows-1258")
                            captypemap.put("ZH", "GB2312")
                            // The key is the default locale's language code in upper case. On a
                            // match the user charset replaces the system one; with no match both
                            // options stay as they were.
                            val locale = Locale.getDefault().language
                            val loc = locale.uppercase(Locale.getDefault())
                            if (captypemap.containsKey(loc)) {
                                Options.userCharsetEncoding = captypemap[loc]!!
                                Options.useSystemCharsetEncoding = false
                            }
                            if (AppInfo.isCommon) {
                                System.currentTimeMillis()
                            }
                        }
                        // The relaunch check near the top of the setup reads this same flag.
                        ActivityHolder.granted = true
                    }
                    // Launched on GlobalScope, so unlike the lifecycle-scoped jobs it is not
                    // cancelled when the activity is destroyed.
                    GlobalScope.launch(ThreadPools.dispatcher, block = MainActivityLazyInit4())
                }

                activity.lifecycleScope.launch(ThreadPools.dispatcher) { warmUpCoroutine() }

                // The equalizer is probed only while no preset names are stored. With zero presets
                // the names stay blank, and the probe repeats on the next run.
                if (Options.eqPresetNames.isNullOrBlank()) {
                    var createdEqualizer: Equalizer? = null
                    try {
                        // Uses priority 0 on audio session 0. If construction or any later step
                        // throws, the catch releases the equalizer and keeps whatever options were
                        // already written.
                        val eq = Equalizer(0, 0)
                        createdEqualizer = eq
                        val bands = eq.numberOfBands
                        val presets = eq.numberOfPresets
                        Options.eqNumberOfPresets = presets.toInt()
                        Options.eqNumberOfBands = bands.toInt()
                        Options.eqPresets = ""
                        val bandLevelRange = eq.bandLevelRange
                        val centerFreqs = StringBuilder()
                        // Stored as "min;max" in millibels; a range of -1500 to 1500 becomes
                        // "-1500;1500".
                        Options.eqBandLevelRange = "${bandLevelRange[0]};${bandLevelRange[1]}"
                        for (b in 0 until bands) centerFreqs.append(eq.getCenterFreq(b.toShort()).toString() + ",")
                        // Removes the trailing comma. With zero bands the builder is empty, this
                        // throws, and control ends in the catch.
                        centerFreqs.deleteCharAt(centerFreqs.length - 1)
                        Options.eqCenterFreqs = centerFreqs.toString()
                        val presetNames = StringBuilder()
                        val bandLevels = StringBuilder()
                        var i = 0
                        while (i < presets) {
                            presetNames.append(eq.getPresetName(i.toShort())).append("|")
                            // Each preset is applied in turn so its levels can be read back. It
                            // becomes one row, for example "300,0,-300;" with 3 bands.
                            eq.usePreset(i.toShort())
                            for (b in 0 until bands) {
                                bandLevels.append(eq.getBandLevel(b.toShort()))
                                bandLevels.append(if (b == bands - 1) ";" else ",")
                            }
                            i++
                        }
                        // The guard leaves an empty builder untouched when the device reports no
                        // presets.
                        if (presetNames.length > 0) presetNames.deleteCharAt(presetNames.length - 1)
                        Options.eqPresetNames = presetNames.toString()
                        eq.release()
                        // Cleared after release so that the catch only releases an equalizer that
                        // is still open.
                        createdEqualizer = null
                        // Two fixed five-value rows follow the device presets. With more than five
                        // bands, each row gets leading zeros; with 7 bands this one becomes
                        // 0,0,0,800,400,100,1000.
                        val genFreq = StringBuilder("0,800,400,100,1000")
                        if (bands > 5) { for (j in 0 until (bands - 5)) genFreq.insert(0, "0,") }
                        bandLevels.append(genFreq).append(";")
                        val Y = StringBuilder("-170,270,50,-220,200")
                        if (bands > 5) { for (j in 0 until (bands - 5)) Y.insert(0, "0,") }
                        bandLevels.append(Y).append(";")
                        // One row per device preset, then the two fixed rows, each ending in a
                        // semicolon.
                        Options.eqPresets = bandLevels.toString()
                        OptionsStore.saveOptionsAsync(activity)
                    } catch (e: Exception) {
                        // ignored
                        createdEqualizer?.release()
                    }
                }

                val nav_view = activity.findViewById<View>(freemusic.player.R.id.nav_view) as NavigationView
                val nheader = nav_view.getHeaderView(0)
                activity.accountImage = nheader.findViewById<ImageView?>(freemusic.player.R.id.drawer_image_avatar)
                activity.accountImage?.setColorFilter(ContextCompat.getColor(activity, freemusic.player.R.color.white))
                activity.accountImage?.setAlpha(0.25f)
                val importTitle = nheader.findViewById<TextView?>(freemusic.player.R.id.drawer_text_username)
                activity.importTitle = importTitle
                if (importTitle != null) {
                    importTitle.setVisibility(View.VISIBLE)
                }
                activity.googleAccount = nheader.findViewById<TextView?>(freemusic.player.R.id.drawer_text_email)

                // A single listener, built with the activity and the value 1, is shared by the
                // header's avatar, email and name views, so a tap on any of them does the same
                // thing.
                var onImportClickListener: View.OnClickListener = DialogClickListener(activity, 1)
                activity.accountImage?.setOnClickListener(onImportClickListener)
                activity.googleAccount?.setOnClickListener(onImportClickListener)
                activity.importTitle?.setOnClickListener(onImportClickListener)

                activity.drawerLayout = activity.findViewById<DrawerLayout?>(freemusic.player.R.id.drawer_layout)
                activity.drawerToggle = androidx.appcompat.app.ActionBarDrawerToggle(activity, activity.drawerLayout, activity.toolbar, freemusic.player.R.string.app_name, freemusic.player.R.string.app_name)
                activity.drawerLayout?.addDrawerListener(activity.drawerToggle!!)
                // Aligns the drawer indicator with the drawer's current open state.
                activity.drawerToggle!!.syncState()

                val drawerItem = activity.findViewById<NavigationView>(freemusic.player.R.id.nav_view)
                drawerItem.setNavigationItemSelectedListener(activity)
                val md_turn_off_ads = drawerItem.menu.findItem(freemusic.player.R.id.md_turn_off_ads)
                if (md_turn_off_ads != null) {
                    // Visible only with no subscription and a theme other than Moon.
                    md_turn_off_ads.setVisible(!BillingHelper.subscribed && AppHolder.instance.getAppSettings() != AppTheme.Moon)
                }

                val drawerImport = drawerItem.menu.findItem(freemusic.player.R.id.drawerImport)
                if (drawerImport != null) {
                    drawerImport.setVisible(true)
                }
                activity.drawerToggle!!.syncState()
                // Set after the toggle was created, so this icon and click handler replace the
                // ones the toggle put on the toolbar.
                activity.toolbar!!.setNavigationIcon(freemusic.player.R.drawable.ic_menu_white_24dp)
                activity.toolbar!!.setNavigationOnClickListener(ActionClickHandler(activity, 1))

                if (!Options.noRatePrompt) {
                    // Every launch is counted while the prompt is enabled, and the count is saved
                    // before the thresholds are checked.
                    Options.executionCount += 1
                    OptionsStore.saveOptionsAsync(activity)
                    if (Options.executionCount >= 5 * Options.executionCountFactor) {
                        // Both thresholds scale with executionCountFactor. With factor 2 the
                        // dialog needs at least 10 launches and 4 days (345,600,000 ms) since
                        // startUsing.
                        if (System.currentTimeMillis() >= Options.startUsing + (2 * Options.executionCountFactor) * (24 * 60 * 60 * 1000L)) {
                            val builder = MaterialDialog.Builder(activity)
                            // enjoying_app is a format string whose placeholder receives the
                            // application title.
                            val liked = String.format(activity.getString(freemusic.player.R.string.enjoying_app), activity.getString(freemusic.player.R.string.application_title))
                            builder.content(liked)
                            builder.positiveText(activity.getString(freemusic.player.R.string.yes) + " " + String(Character.toChars(10084)))
                            builder.onPositive(t_2(6))
                            builder.cancelListener(FeedbackCancelListener(activity, 0))
                            builder.neutralText(activity.getString(freemusic.player.R.string.no))
                            // A neutral "no" answer opens the feedback prompt directly; the
                            // positive and cancel outcomes go to their own handlers.
                            var onLikingClickListener = MaterialDialog.SingleButtonCallback { _, _ -> FeedbackPrompt.showFeedbackPrompt(activity) }
                            builder.onNeutral(onLikingClickListener)
                            builder.show()
                        }
                    }
                }

                // The job is stored under SyncManager.lock. Any earlier stored job is overwritten
                // here, not cancelled.
                synchronized(SyncManager.lock) {
                    SyncManager.job = CoroutineScope(Dispatchers.IO).launch(block = SyncTask())
                }
                // OneSignal gets its context before the app id and the notification-open handler
                // are set.
                OneSignal.initWithContext(activity)
                OneSignal.setAppId(PrefKeys.ONE_SIGNAL_APP_ID.value)
                OneSignal.setNotificationOpenedHandler(NotificationClickHandler(activity))

                val notificationIntent = activity.intent
                if (notificationIntent != null) {
                    val notificationAction = notificationIntent.getAction()
                    // Only intents with exactly this action are passed on; any other action is
                    // ignored here.
                    if ("FILE_OBSERVER_NOTIFICATION_ACTION" == notificationAction) {
                        activity.handleFileObserverIntent(notificationIntent)
                    }
                }

                val session = PlayerService.currentSession
                // A floating view from a running playback session is adopted by this activity. It
                // is refreshed only if a player fragment already exists.
                if (session != null) {
                    val floatingLayout = session.floatingView
                    if (floatingLayout != null) {
                        activity.floatingPlayerLayout = floatingLayout
                        if (activity.playerFragment != null) {
                            activity.updateFloatingPlayer()
                        }
                    }
                }

                // Also on the lifecycle scope, and started only after the synchronous setup above
                // is in place.
                activity.lifecycleScope.launch(ThreadPools.dispatcher) { activity.runSetupInCoroutines() }

                // Lock screen
                val lockthumb: ImageView = activity.findViewById(freemusic.player.R.id.unlock_thumb)
                val lockscreen_caption: TextView = activity.findViewById(freemusic.player.R.id.unlockCaption)
                val lock_panel: RelativeLayout = activity.findViewById(freemusic.player.R.id.unlock_panel)
                val exitCaption: TextView = activity.findViewById(freemusic.player.R.id.exitCaption)
                val playerCaption: TextView = activity.findViewById(freemusic.player.R.id.playerCaption)

                val screenWidth = UiUtil.getScreenWidth(activity)
                // The touch listener gets the screen width in pixels together with the thumb, the
                // panel and the three captions it updates.
                lockthumb.setOnTouchListener(LockScreenTouchListener(lockthumb, lock_panel, activity, exitCaption, playerCaption, lockscreen_caption, screenWidth))
            }
        }
    }
}
