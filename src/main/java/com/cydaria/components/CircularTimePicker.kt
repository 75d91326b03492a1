/*
 * Sleep-timer dialog built around a full-circle SeekArc with progress from 0 to 240, shown as a
 * plain integer in the label. onCreate seeds the arc with the minutes left on a running timer,
 * derived from PlayerService.lastEventTime and lastPickedIndex, or with Options.sleepTime when
 * there is no service or no timer. Dragging only updates the label. The three buttons hand this
 * activity and an integer code to external click handlers.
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
import com.cydaria.components.options.Options
import com.cydaria.gui.components.seekark.SeekArc
import com.cydaria.playback.PlayerService
import app.download.UiUtil
import freemusic.player.R
import app.ui.handlers.ActionClickHandler
import app.ui.handlers.ActionClickListener
import app.ui.handlers.ClickDispatcher
import app.playback.PlayerBridge

class CircularTimePicker : LocaleActivity() {

    private var seekArcContainer: LinearLayout? = null
    @JvmField
    var seekArc: SeekArc? = null
    private var progressText: TextView? = null
    lateinit var activity: CircularTimePicker

    /**
     * Resizes the container in place. Landscape fills both dimensions. Portrait keeps full width
     * with a 300 dp height converted to pixels, for example 600 px at density 2.0. Any other
     * orientation only re-requests layout. The !! calls throw if onCreate has not yet bound
     * seekArcContainer.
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
        setContentView(R.layout.circular_time_picker)
        seekArcContainer = findViewById<View>(R.id.seekArcComponent) as LinearLayout?
        (findViewById<View>(R.id.md_title) as TextView).setText(R.string.sleep_timer)
        seekArc = findViewById<View>(R.id.seekArc) as SeekArc?
        progressText = findViewById<View>(R.id.seekArcProgress) as TextView?
        val btnOK = findViewById<Button>(R.id.ok)
        val btnCancel = findViewById<Button>(R.id.cancel)
        val btnReset = findViewById<Button>(R.id.reset)
        seekArc?.setTouchInSide(true)
        seekArc?.setArcRotation(0)
        seekArc?.setClockwise(true)
        seekArc?.setStartAngle(0)
        seekArc?.setSweepAngle(360)
        seekArc?.setMax(240)
        // -1 means no value yet. It stays -1 when no service exists or lastPickedIndex is -1, and
        // then falls back to the saved option.
        var index = -1
        if (PlayerBridge.currentService != null) {
            index = PlayerService.lastPickedIndex
            // lastPickedIndex is added to lastEventTime as a millisecond offset, so this gives the
            // whole minutes remaining, truncated. For an event 60 000 ms ago with an offset of 600
            // 000, 540 000 / 60 000 = 9.
            if (index != -1) index = (PlayerService.lastEventTime + index - System.currentTimeMillis()).toInt() / 60000
        }
        if (index == -1) index = Options.sleepTime
        val progress = index
        seekArc?.setProgress(progress)
        progressText?.text = progress.toString()
        seekArc?.setOnSeekArcChangeListener(object : SeekArc.OnSeekArcChangeListener {
            override fun onProgressChanged(seekArc: SeekArc?, i: Int, z: Boolean) {
                progressText?.text = i.toString()
            }

            override fun onStartTrackingTouch() {}
            override fun onStopTrackingTouch() {}
        })
        // OK and Reset both pass code 2, but to different handler classes.
        btnOK.setOnClickListener(ActionClickHandler(this, 2))
        btnReset.setOnClickListener(ActionClickListener(this, 2))
        btnCancel.setOnClickListener(ClickDispatcher(this, 1))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
