package com.cydaria.gui.equalizer

import android.content.DialogInterface
import android.media.audiofx.AudioEffect
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cydaria.components.options.Options
import com.cydaria.gui.components.seekark.SeekArc
import com.cydaria.gui.mediabrowser.PanelRun
import com.cydaria.playback.PlayerServiceTest
import freemusic.player.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** The equalizer opened from the player: the switch enables it, its knobs set Options (which the service's effects read); reset asks first. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class EqualizerTest {
    @Test
    fun equalizerKnobsChangeTheServiceEffectsAndResetAsksFirst() {
        Options.bassBoostStrength = 0; Options.reverbPreset = 0; Options.eqEnabled = false; Options.continuesPlaying = true; Options.playbackSpeed = 1f
        // The device offers bass boost, virtualizer and equalizer.
        for (type in listOf(EqActivity.BASS_BOOST_UUID, EqActivity.VIRTUALIZER_UUID, EqActivity.EQUALIZER_UUID))
            ShadowAudioEffect.addEffect(AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(), "", "", ""))
        val run = PanelRun(1, 30)
        run.view<View>(R.id.equalizer).performClick()
        val intent = shadowOf(run.activity).nextStartedActivity
        assertEquals(EqActivity::class.java.name, intent.component!!.className)
        val eq = Robolectric.buildActivity(EqActivity::class.java, intent).setup().get()
        fun turn(knob: SeekArc, x: Float, y: Float) =
            knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))

        // The switch turns the equalizer on, which enables the knobs.
        eq.eqSwitch!!.performClick()
        assertEquals(true, Options.eqEnabled)
        // Bass boost at three o'clock: a quarter of 1000, shown as 25.
        val bass = eq.bassBoostKnob!!
        assertEquals(View.VISIBLE, bass.visibility)
        turn(bass, bass.width - 2f, bass.height / 2f)
        assertEquals("25", eq.findViewById<TextView>(R.id.textViewBassBoostProgress).text.toString())
        assertEquals(250, Options.bassBoostStrength)
        // Reverb at three o'clock: preset 2 of 0..6, and its label names that preset (it showed the one before).
        val reverb = eq.reverbKnob!!
        turn(reverb, reverb.width - 2f, reverb.height / 2f)
        assertEquals(2, Options.reverbPreset)
        assertEquals(eq.getString(R.string.medium_room), eq.findViewById<TextView>(R.id.textReverbProgress).text.toString())

        // Reset asks first; yes stores flat custom levels and selects the Custom preset.
        Options.eqBandLevelsCustom = "300,0,0,0,0"
        eq.findViewById<View>(R.id.textResetEq).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("300,0,0,0,0", Options.eqBandLevelsCustom)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.idle(200)
        assertEquals(List(eq.bandCount) { "0" }.joinToString(","), Options.eqBandLevelsCustom)
        assertEquals(eq.customPresetIndex, Options.eqPresetIndex)
        run.onService { run.service.pause() }
    }
}
