/*
 * Playback-speed dialog in which a full-circle SeekArc with range 0 to 300 maps progress to a
 * speed of progress / 100, never below 0.10. Every progress change goes through setPlaybackSpeed,
 * which stores the value in Options, pushes it to the running player service from a background
 * coroutine, and saves the options file. The arc is seeded from the stored speed. Preset buttons
 * pass this activity and integer codes to external click handlers.
 */
package com.cydaria.components

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.cydaria.components.options.Options
import com.cydaria.gui.components.seekark.SeekArc
import app.util2.ThreadPools
import app.download.UiUtil
import freemusic.player.R
import app.ui.handlers.ActionClickHandler
import app.ui.handlers.ActionClickListener
import app.ui.handlers.ClickDispatcher
import app.ui.handlers.ClickHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.playback.PlayerBridge
import app.playback.setSpeed
import app.widget.OptionsStore

class PlaybackSpeedPicker : AppCompatActivity() {

    private var seekArcContainer: LinearLayout? = null
    @JvmField
    var seekArc: SeekArc? = null
    private var progressText: TextView? = null
    lateinit var activity: PlaybackSpeedPicker
    var speed: Float = 0f

    /**
     * Options is written synchronously. The coroutine then re-reads it instead of using f, so
     * overlapping calls apply whatever value is current when they run. The speed reaches the
     * player only when a service and its dispatcher both exist, through a second coroutine on that
     * dispatcher. The save runs at once on the calling thread, without waiting for them, and needs
     * activity set by onCreate.
     */
    fun setPlaybackSpeed(f: Float) {
        Options.playbackSpeed = f
        lifecycleScope.launch(ThreadPools.io) {
            val speed = Options.playbackSpeed
            val currentService = PlayerBridge.currentService
            if (currentService != null) {
                val service = currentService
                val v = service.dispatcher
                if (v!= null) {
                    GlobalScope.launch(v) { setSpeed(speed) }
                }
            }
        }

        OptionsStore.saveOptionsFile(activity)
    }

    /**
     * Landscape fills both dimensions, while portrait keeps full width and a 300 dp height in
     * pixels. The !! calls throw if onCreate has not bound the container.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            seekArcContainer!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            seekArcContainer!!.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val displayMetrics = resources.displayMetrics
            val height = 300f

            seekArcContainer!!.layoutParams.height = Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    height,
                    displayMetrics
                )
            )
            seekArcContainer!!.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        seekArcContainer!!.requestLayout()
    }

    override fun onCreate(bundle: Bundle?) {
        UiUtil.applyCurrentTheme(this)
        super.onCreate(bundle)

        activity = this
        speed = Options.playbackSpeed

        setContentView(R.layout.playback_speed_picker)
        (findViewById<View>(R.id.md_title) as TextView).setText(R.string.playback_speed)
        seekArcContainer = findViewById<View>(R.id.seekArcComponent) as LinearLayout?
        seekArc = findViewById<View>(R.id.seekArc) as SeekArc?
        progressText = findViewById<View>(R.id.seekArcProgress) as TextView?
        val btnNormal = findViewById<Button>(R.id.normal)

        val btnCancel = findViewById<Button>(R.id.cancel)
        val btn12 = findViewById<Button>(R.id.speed12)
        val btn14 = findViewById<Button>(R.id.speed14)
        seekArc?.setTouchInSide(true)
        seekArc?.setArcRotation(0)
        seekArc?.setClockwise(true)
        seekArc?.setStartAngle(0)
        seekArc?.setSweepAngle(360)
        seekArc?.setMax(300)
        // Converting speed to progress truncates, so 1.257 becomes 125. This label uses
        // Float.toString, for example 1.0, while the listener writes two decimals. The listener is
        // attached only afterwards, so this seeding does not reach setPlaybackSpeed.
        seekArc?.setProgress((Options.playbackSpeed * 100).toInt())
        progressText?.text = Options.playbackSpeed.toString()
        seekArc?.setOnSeekArcChangeListener(object : SeekArc.OnSeekArcChangeListener {
            // fromUser is ignored, so every progress change is persisted. Values under 10 are
            // lifted to 10: 5 gives 0.10 and 150 gives 1.50. String.format uses the default
            // locale, so the separator may be a comma.
            override fun onProgressChanged(seekArc: SeekArc?, progress: Int, fromUser: Boolean) {
                var i = progress
                if (i < 10) i = 10
                val speed = i / 100f
                progressText?.text = (String.format("%.2f", speed))
                setPlaybackSpeed(speed)
            }

            override fun onStartTrackingTouch() {}
            override fun onStopTrackingTouch() {}
        })
        // The normal, speed12 and cancel buttons all pass code 3, each to a different handler
        // class.
        btnNormal.setOnClickListener(ClickHandler(this, 3))
        btn12.setOnClickListener(ActionClickHandler(this, 3))
        btn14.setOnClickListener(ActionClickListener(this, 4))
        btnCancel.setOnClickListener(ClickDispatcher(this, 3))
    }

    companion object {
        private const val DEFAULT_STATE = 0
    }
}
