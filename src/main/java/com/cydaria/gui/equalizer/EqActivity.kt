/*
 * Runs an equalizer screen. It checks which audio effects the device reports, then sets up the
 * bass-boost, virtualizer and reverb knobs, a music-volume bar and a preset gallery, and draws
 * band levels on an EqSurface. Settings live in Options: a knob drag writes its value there and
 * forwards it to HttpUtils.player, and applyBandLevels reads the band curve back from Options
 * strings. onCreate must run before refreshUi or applyBandLevels, because both use views and
 * bandCount that onCreate sets. onResume refreshes the widgets and posts a delayed redraw, and
 * onPause saves the options file.
 */
package com.cydaria.gui.equalizer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import android.os.Looper
import android.widget.Gallery
import androidx.appcompat.widget.Toolbar
import androidx.work.v_2

import app.player.DialogUtils

import app.widget.OptionsStore

import app.ui.adapters.ContentChangeObserver
import app.ui.listeners.CheckChangeListener
import listeners.GalleryItemSelectedListener
import app.ui.listeners.SeekBarListener

import app.http2.HttpUtils

import app.util2.AppTitleHelper
import app.util2.ThemeUtils

import com.applovin.impl.a.a.c_2
import com.cydaria.components.options.Options
import com.cydaria.gui.components.seekark.SeekArc

import freemusic.player.R

import java.util.UUID

import kotlin.math.min


class EqActivity : AppCompatActivity(), SeekArc.OnSeekArcChangeListener {

    var settingsObserver: ContentChangeObserver? = null

    /**
     * Set in onCreate from the effect query. refreshUi uses it to hide the bass-boost knob when
     * the effect is absent.
     */
    var hasBassBoost: Boolean = false
    var hasEqualizer: Boolean = false
    /**
     * Number of equalizer bands, copied from Options.eqNumberOfBands in onCreate. saveBandLevels
     * and applyBandLevels loop over this many entries.
     */
    var bandCount: Int = 0
    var hasVirtualizer: Boolean = false
    var presetSynced: Boolean = false
    var syncFlag: Boolean = false
    /**
     * Gallery position of the "custom" entry. It starts at 1, but onCreate overwrites it with
     * presNo + 2, so the 1 only holds before onCreate runs.
     */
    var customPresetIndex: Int = 1
    /**
     * Gallery position in use. refreshUi loads it from Options.eqPresetIndex, and applyBandLevels
     * compares it with customPresetIndex.
     */
    var selectedPreset: Int = 0
    var eqSurface: EqSurface? = null
    var presetGallery: Gallery? = null
    var virtualizerKnob: SeekArc? = null
    var bassBoostKnob: SeekArc? = null
    var reverbKnob: SeekArc? = null
    var eqSwitch: Switch? = null
    var virtualizerLabel: TextView? = null
    var bassBoostLabel: TextView? = null
    var reverbLabel: TextView? = null
    var toolbar: Toolbar? = null
    var volumeBar: SeekBar? = null

    /** Message 3 redraws the band curve from the selected preset (animated). */
    val refreshHandler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 3) applyBandLevels(this, true)
        // Returning true marks every message as handled, including those with a code other than 3,
        // which are ignored.
        true
    }

    /**
     * Kept as a field so that enableEq can detach this same instance and attach it again around a
     * programmatic check.
     */
    val switchListener = CheckChangeListener(this, 0)

    override fun onStartTrackingTouch() {

    }

    /**
     * Label text is the progress divided by 10 with integer division, so a 0..1000 knob shows
     * 0..100; for example, progress 455 shows "45". Only user swipes write to Options and reach
     * the player. Progress set from code, as in onCreate, only updates the label.
     */
    override fun onProgressChanged(seekArc: SeekArc, i: Int, isUserSwipe: Boolean) {

        val newI2: Int

        if (seekArc == this.bassBoostKnob) {
            bassBoostLabel!!.text = (i / 10).toString()
            if (isUserSwipe) {
                Options.bassBoostStrength = i

                newI2 = i
                HttpUtils.player?.setBassBoostStrength(newI2)
            }
        } else if (seekArc == this.virtualizerKnob) {
            virtualizerLabel!!.text = (i / 10).toString()
            if (isUserSwipe) {
                Options.virtualizerStrength = i
                newI2 = i
                HttpUtils.player?.setVirtualizerStrength(newI2)
            }
        } else if (seekArc == this.reverbKnob) {
            // For reverb, the progress is an index into reverbPresetLabels. onCreate caps the knob
            // at size - 1, which keeps the index in range.
            reverbLabel!!.text = getText(reverbPresetLabels[i])
            if (isUserSwipe) {
                Options.reverbPreset = i
                newI2 = i

                HttpUtils.player?.setReverbPreset(newI2)
            }
        }
    }

    override fun onStopTrackingTouch() {

    }

    /**
     * Builds a comma-separated string with one entry per band and stores it as the custom levels,
     * then selects the custom preset. With true, every entry is the Int 0; with false, each entry
     * is the surface level times 100 as a Float. For example, levels [1.5, -3.0] become
     * "150.0,-300.0", which applyBandLevels reads back as 1.5 and -3.0. bandCount must be at least
     * 1, because the trailing-comma removal needs a non-empty builder.
     */
    fun saveBandLevels(value: Boolean) {
        val appTitleHelper = AppTitleHelper
        val appTitleHelper2 = AppTitleHelper
        val sb = StringBuilder()
        val save = value
        for (i in 0 until bandCount) {
            val f = eqSurface!!.bandLevels[i]
            val level: Any = if (save) 0 else f * 100

            sb.append(level)
            sb.append(",")
        }
        sb.deleteCharAt(sb.length - 1)
        Options.eqBandLevelsCustom = sb.toString()
        Options.eqPresetIndex = customPresetIndex
    }

    /**
     * Sets up all views, seeds them from Options, and registers a settings observer that onDestroy
     * removes. It builds the preset list and band axes from Options strings, then calls refreshUi
     * before it attaches the switch listener.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val sessionId = AudioEffect.ERROR_BAD_VALUE
        this.intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId)
        this.setResult(Activity.RESULT_OK)

        // Detect which audio effects the device offers
        for (descriptor in AudioEffect.queryEffects()!!) {
            // Each descriptor's type is compared with the companion UUID constants to set the has*
            // flags that refreshUi reads later.
            if (descriptor.type == VIRTUALIZER_UUID) {
                hasVirtualizer = true
                if (!(descriptor.uuid == UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b") || descriptor.uuid == UUID.fromString(
                        "e6c98a16-22a3-11e2-b87b-f23c91aec05e"
                    )) && descriptor.uuid == UUID.fromString("d3467faa-acc7-4d34-acaf-0002a5d5c51b")
                ) {
                }
            } else if (descriptor.type == BASS_BOOST_UUID) {
                hasBassBoost = true
            } else if (descriptor.type == EQUALIZER_UUID) {
                hasEqualizer = true
            } else if (descriptor.type == REVERB_UUID) {
            }
        }
        this.setContentView(R.layout.eq_view)
        val toolbar1 = findViewById<Toolbar>(R.id.eq_toolbar)
        this.toolbar = toolbar1
        this.setSupportActionBar(toolbar1)
        if (toolbar != null) ThemeUtils.setupToolbar(this, toolbar!!)
        this.eqSwitch = findViewById<View>(R.id.eq_switch) as Switch?

        this.eqSurface = findViewById<View>(R.id.frequencyResponse) as EqSurface?
        this.presetGallery = findViewById<View>(R.id.eqPresets) as Gallery?
        this.presetGallery?.isEnabled = true
        this.bassBoostKnob = findViewById<View>(R.id.bBStrengthKnob) as SeekArc?
        this.bassBoostLabel = findViewById<View>(R.id.textViewBassBoostProgress) as TextView?
        this.bassBoostKnob?.setTouchInSide(true)
        this.bassBoostKnob?.setArcRotation(0)
        this.bassBoostKnob?.setClockwise(true)
        this.bassBoostKnob?.setStartAngle(0)
        this.bassBoostKnob?.setSweepAngle(360)
        // The bass and virtualizer knobs range over 0..1000, which matches the divide-by-10 labels
        // in onProgressChanged.
        this.bassBoostKnob?.setMax(1000)
        this.bassBoostKnob?.setProgress(Options.bassBoostStrength)
        this.bassBoostLabel?.text = (Options.bassBoostStrength / 10).toString()
        this.bassBoostKnob?.setOnSeekArcChangeListener(this)
        this.virtualizerKnob = findViewById<View>(R.id.virtualizerKnob) as SeekArc?
        this.virtualizerLabel = findViewById<View>(R.id.textViewVirtualizerProgress) as TextView?
        this.virtualizerKnob?.setTouchInSide(true)
        this.virtualizerKnob?.setArcRotation(0)
        this.virtualizerKnob?.setClockwise(true)
        this.virtualizerKnob?.setStartAngle(0)
        this.virtualizerKnob?.setSweepAngle(360)
        this.virtualizerKnob?.setMax(1000)
        this.virtualizerKnob?.setProgress(Options.virtualizerStrength)
        this.virtualizerLabel?.text = (Options.virtualizerStrength / 10).toString()
        this.virtualizerKnob?.setOnSeekArcChangeListener(this)
        this.reverbKnob = findViewById<View>(R.id.reverbKnob) as SeekArc?
        this.reverbLabel = findViewById<View>(R.id.textReverbProgress) as TextView?
        this.reverbKnob?.setTouchInSide(true)
        this.reverbKnob?.setArcRotation(0)
        this.reverbKnob?.setClockwise(true)
        this.reverbKnob?.setStartAngle(0)
        this.reverbKnob?.setSweepAngle(360)
        // Options.reverbPreset must lie within 0..6 here, or the label lookup goes past the end of
        // reverbPresetLabels.
        this.reverbLabel?.text = getText(reverbPresetLabels[Options.reverbPreset])
        this.reverbKnob?.setMax(reverbPresetLabels.size - 1)
        this.reverbKnob?.setProgress(Options.reverbPreset)
        this.reverbKnob?.setOnSeekArcChangeListener(this)
        val audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        this.volumeBar = findViewById<View>(R.id.seekVolume) as SeekBar?
        this.volumeBar?.max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        this.volumeBar?.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        this.volumeBar?.setOnSeekBarChangeListener(SeekBarListener(this, 0))
        this.settingsObserver = ContentChangeObserver(this@EqActivity, Handler(), 2)
        this.applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            settingsObserver!!
        )
        val presNo = Options.eqNumberOfPresets
        // The array holds presNo device presets plus three extra entries: electronic, small
        // speakers and custom.
        val presets = arrayOfNulls<String>(presNo + 3)
        var presetNames = Options.eqPresetNames
        val em = Regex("\\|").split(presetNames).toTypedArray()

        val f0pos = arrayOfNulls<String>(10)
        val f0neg = arrayOf<String>("Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock")
        f0pos[0] = getString(R.string.normal)
        f0pos[1] = getString(R.string.classical)
        f0pos[2] = getString(R.string.dance)
        f0pos[3] = getString(R.string.flat)
        f0pos[4] = getString(R.string.folk)
        f0pos[5] = getString(R.string.heavy_metal)
        f0pos[6] = getString(R.string.hip_hop)
        f0pos[7] = getString(R.string.jazz)
        f0pos[8] = getString(R.string.pop)
        f0pos[9] = getString(R.string.rock)

        // Only the first min(presNo, names) slots are filled. If Options.eqPresetNames has fewer
        // '|'-separated names than presNo, the remaining device slots stay null.
        val upto = min(presNo, em.size)
        var i = 0
        while (i < upto) {
            var label: String? = em[i]
            // Replaces a stored English name with the matching localized string. A name with no
            // match is shown as stored.
            for (j in 9 downTo 0) {
                if (f0neg[j] == label) {
                    label = f0pos[j]
                    break
                }
            }
            presets[i] = label
            ++i
        }

        presets[presNo] = getString(R.string.electronic)
        presets[presNo + 1] = getString(R.string.small_speakers)
        presets[presNo + 2] = getString(R.string.custom)
        // For example, presNo 10 puts electronic at 10, small speakers at 11 and custom at 12, so
        // customPresetIndex becomes 12.
        customPresetIndex = presNo + 2
        val presetsAdapter = ArrayAdapter(this, R.layout.eq_presets, presets)
        val resetText = findViewById<TextView>(R.id.textResetEq)
        if (resetText != null) {
            resetText.setOnClickListener(c_2(this, 6))
        }
        this.presetGallery?.adapter = presetsAdapter
        this.presetGallery?.setSelection(selectedPreset)
        this.presetGallery?.setOnItemSelectedListener(GalleryItemSelectedListener(this))
        this.bandCount = Options.eqNumberOfBands
        i = this.bandCount

        val centersStr = Options.eqCenterFreqs
        // Center frequencies are a comma-separated list of integers. Each is divided by 1000
        // before it goes to the surface, so 60000 becomes 60.0.
        val centers = Regex(",").split(OptionsStore.valueOrDefault(centersStr, v_2.s(i))!!).toTypedArray()
        val ints = IntArray(centers.size)
        i = 0
        while (i < centers.size) {
            ints[i] = Integer.parseInt(centers[i])
            i++
        }
        val levelRange = Options.eqBandLevelRange
        // The level range is "min;max" in hundredths. With no stored value, the default
        // "-1500;1500" gives minDb -15 and maxDb 15. The integer division means -1550 gives -15,
        // not -15.5.
        val range = if (!levelRange.isNullOrEmpty()) {
            Regex(";").split(levelRange).toTypedArray()
        } else {
            arrayOf("-1500", "1500")
        }
        val levels = IntArray(range.size)
        i = 0
        while (i < range.size) {
            levels[i] = Integer.parseInt(range[i])
            i++
        }
        val freqs = FloatArray(ints.size)
        i = 0
        while (i < ints.size) {
            freqs[i] = ints[i] / 1000f
            i++
        }
        this.eqSurface?.setCenterFreqs(freqs)
        val surface = this.eqSurface
        if (surface != null) {
            surface.minDb = (levels[0] / 100).toFloat()
            surface.maxDb = (levels[1] / 100).toFloat()
        }
        // The same listener class serves both gallery selection and band edits on the surface.
        val bandListener = GalleryItemSelectedListener(this)
        if (surface != null) {
            surface.bandChangeListener = bandListener
        }
        // The switch listener is attached only after refreshUi sets isChecked, so the initial
        // check does not fire it.
        this.refreshUi()
        this.eqSwitch?.setOnCheckedChangeListener(switchListener)
    }

    override fun onDestroy() {
        // Removes the observer that onCreate registered. settingsObserver is non-null only once
        // onCreate has reached that point.
        this.applicationContext.contentResolver.unregisterContentObserver(settingsObserver!!)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        refreshUi()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onPause() {
        super.onPause()
        // Saves Options when the screen leaves the foreground, including values changed by knob
        // drags.
        OptionsStore.saveOptionsFile(this)
    }

    override fun onResume() {
        super.onResume()
        refreshUi()
        // Removing any pending message first keeps repeated resumes from queuing more than one
        // redraw. The redraw runs 100 ms later.
        this.refreshHandler.removeMessages(3)
        this.refreshHandler.sendEmptyMessageDelayed(3, 100)
    }

    /**
     * Syncs widgets with Options. The virtualizer and bass knobs are hidden when their effect is
     * absent; otherwise they are enabled only while the equalizer is on. The preset gallery is
     * moved only when an equalizer exists. The reverb knob is never changed here.
     */
    fun refreshUi() {
        val enabled = Options.eqEnabled
        eqSwitch!!.isChecked = enabled
        if (hasVirtualizer) {
            virtualizerKnob!!.isEnabled = enabled
        } else {
            virtualizerKnob!!.visibility = View.GONE
        }
        if (hasBassBoost) {
            bassBoostKnob!!.isEnabled = enabled
        } else {
            bassBoostKnob!!.visibility = View.GONE
        }
        if (hasEqualizer) {
            selectedPreset = Options.eqPresetIndex
            presetSynced = true
            presetGallery!!.setSelection(selectedPreset)
        }
    }

    companion object {

        @JvmStatic
        fun enableEq(activity: EqActivity) {
            val presets = Options.eqPresets
            if (presets.isNullOrBlank()) {
                Toast.makeText(activity, R.string.cannot_read_eq_presets, Toast.LENGTH_LONG).show()
            } else if (!Options.eqEnabled) {
                Options.eqEnabled = true
                activity.eqSwitch!!.setOnCheckedChangeListener(null)
                activity.eqSwitch!!.isChecked = true
                activity.eqSwitch!!.setOnCheckedChangeListener(activity.switchListener)
                DialogUtils.showCenteredToast(R.string.eq_on, activity)
            }
        }

        @JvmField
        val BASS_BOOST_UUID: UUID = UUID.fromString("0634f220-ddd4-11db-a0fc-0002a5d5c51b")
        @JvmField
        val EQUALIZER_UUID: UUID = UUID.fromString("0bed4300-ddd6-11db-8f34-0002a5d5c51b")
        @JvmField
        val REVERB_UUID: UUID = UUID.fromString("47382d60-ddd8-11db-bf3a-0002a5d5c51b")
        @JvmField
        val VIRTUALIZER_UUID: UUID = UUID.fromString("37cc2c00-dddd-11db-8577-0002a5d5c51b")

        @JvmStatic
        fun applyBandLevels(activity: EqActivity, freeze: Boolean) {
            if (activity.selectedPreset == activity.customPresetIndex) {
                val levels = Options.eqBandLevelsCustom
                val levelsStrArray =
                    Regex(",").split(OptionsStore.valueOrDefault(levels, v_2.s(activity.bandCount))!!)
                        .toTypedArray()
                val xs = FloatArray(activity.bandCount)
                for (i in 0 until activity.bandCount) {
                    xs[i] = levelsStrArray[i].toFloat() / 100
                }
                if (freeze) {
                    activity.eqSurface!!.setBands(xs)
                } else {
                    for (i in 0 until activity.bandCount) {
                        activity.eqSurface!!.bandLevels[i] = xs[i]
                        activity.eqSurface!!.postInvalidate()
                    }
                }
            } else {
                val presetStr = Options.eqPresets
                // Options.eqPresets is ';'-separated, one comma list per preset. It must contain
                // an entry at selectedPreset, and that entry's length, not bandCount, sets how
                // many levels are written.
                val presets = Regex(";").split(presetStr).toTypedArray()
                val s = presets[activity.selectedPreset]
                val levels = Regex(",").split(OptionsStore.valueOrDefault(s, v_2.s(activity.bandCount))!!).toTypedArray()
                val xs = FloatArray(levels.size)
                for (i in levels.indices) {
                    xs[i] = levels[i].toFloat() / 100
                    if (!freeze) {
                        activity.eqSurface!!.bandLevels[i] = xs[i]
                        activity.eqSurface!!.postInvalidate()
                    }
                }
                if (freeze) {
                    activity.eqSurface!!.setBands(xs)
                }
            }
        }

        @JvmStatic
        fun pushEqSettings() {
            val eqOn = Options.eqEnabled
            val preset = Options.eqPresetIndex
            val customEqBandLevels = Options.eqBandLevelsCustom
            HttpUtils.player?.applyEqualizerSettings(
                preset,
                customEqBandLevels,
                eqOn)
        }

        @JvmField
        val reverbPresetLabels =
            intArrayOf(
                R.string.none,
                R.string.small_room,
                R.string.medium_room, R.string.large_room, R.string.medium_hall, R.string.large_hall, R.string.plate)
    }
}
