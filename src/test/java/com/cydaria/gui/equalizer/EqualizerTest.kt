package com.cydaria.gui.equalizer

import android.content.DialogInterface
import android.graphics.Rect
import android.media.audiofx.AudioEffect
import android.media.audiofx.Equalizer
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** The equalizer opened from the player: the switch enables it, its knobs set Options (which the service's effects read), a preset or a dragged curve reaches the player; reset asks first. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerServiceTest.RealTimeAudioTrack::class])
class EqualizerTest {
    @Test
    fun equalizerKnobsChangeTheServiceEffectsAndResetAsksFirst() {
        Options.bassBoostStrength = 0; Options.virtualizerStrength = 0; Options.reverbPreset = 0; Options.eqPresetIndex = 0; Options.eqEnabled = false; Options.continuesPlaying = true; Options.playbackSpeed = 1f
        // The device offers bass boost, virtualizer and equalizer.
        for (type in listOf(EqActivity.BASS_BOOST_UUID, EqActivity.VIRTUALIZER_UUID, EqActivity.EQUALIZER_UUID))
            ShadowAudioEffect.addEffect(AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(), "", "", ""))
        val run = PanelRun(1, 30)
        // The device's equalizer: five bands from 60 Hz to 14 kHz, -15..15 dB (Robolectric's reports zeros).
        Options.eqBandLevelRange = "-1500;1500"; Options.eqCenterFreqs = "60000,230000,910000,3600000,14000000"
        val button = run.view<View>(R.id.equalizer)
        assertTrue(button.width > 0 && button.height > 0)
        button.performClick()
        val intent = shadowOf(run.activity).nextStartedActivity
        assertEquals(EqActivity::class.java.name, intent.component!!.className)
        val eq = Robolectric.buildActivity(EqActivity::class.java, intent).setup().get()
        fun shows(view: View) = Rect().let { view.getGlobalVisibleRect(it) && it.width() > 0 && it.height() > 0 }
        fun touch(view: View, action: Int, x: Float, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        fun turn(knob: SeekArc, x: Float, y: Float) { assertTrue(shows(knob)); touch(knob, MotionEvent.ACTION_DOWN, x, y) }
        // The service's equalizer on the playing track's audio session (read, as the ear would hear it).
        val engine = run.service.javaClass.getDeclaredField("equalizer").apply { isAccessible = true }
        fun bandLevel(band: Int) = run.onService { (engine.get(run.service) as Equalizer).getBandLevel(band.toShort()).toInt() }

        // The switch turns the equalizer on, which enables the knobs.
        eq.eqSwitch!!.performClick()
        assertEquals(true, Options.eqEnabled)
        // Bass boost at three o'clock: a quarter of 1000, shown as 25.
        val bass = eq.bassBoostKnob!!
        assertEquals(View.VISIBLE, bass.visibility)
        turn(bass, bass.width - 2f, bass.height / 2f)
        assertEquals("25", eq.findViewById<TextView>(R.id.textViewBassBoostProgress).text.toString())
        assertEquals(250, Options.bassBoostStrength)
        val virtualizer = eq.virtualizerKnob!!
        turn(virtualizer, virtualizer.width - 2f, virtualizer.height / 2f)
        assertEquals(250, Options.virtualizerStrength)
        // Reverb at three o'clock: preset 2 of 0..6, and its label names that preset (it showed the one before).
        val reverb = eq.reverbKnob!!
        turn(reverb, reverb.width - 2f, reverb.height / 2f)
        assertEquals(2, Options.reverbPreset)
        assertEquals(eq.getString(R.string.medium_room), eq.findViewById<TextView>(R.id.textReverbProgress).text.toString())

        // A tap on Small speakers (after the device's presets and Electronic) gives the player that row's levels.
        val gallery = eq.presetGallery!!
        val speakers = gallery.getChildAt(eq.customPresetIndex - 1 - gallery.firstVisiblePosition)
        assertTrue(shows(speakers))
        touch(gallery, MotionEvent.ACTION_DOWN, speakers.left + speakers.width / 2f, speakers.top + speakers.height / 2f)
        touch(gallery, MotionEvent.ACTION_UP, speakers.left + speakers.width / 2f, speakers.top + speakers.height / 2f)
        run.waitFor { Options.eqPresetIndex == eq.customPresetIndex - 1 && bandLevel(1) == 270 }
        // The lowest band dragged to a quarter from the top, +7.5 dB, reaches the player as the Custom curve.
        val curve = eq.eqSurface!!
        touch(curve, MotionEvent.ACTION_DOWN, curve.width * 0.05f, curve.height / 4f)
        touch(curve, MotionEvent.ACTION_UP, curve.width * 0.05f, curve.height / 4f)
        assertEquals(eq.customPresetIndex, Options.eqPresetIndex)
        run.waitFor { bandLevel(0) == 750 }

        // Reset asks first; yes stores flat custom levels and selects the Custom preset.
        Options.eqBandLevelsCustom = "300,0,0,0,0"
        host.tapShown(eq.findViewById(R.id.textResetEq))
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("300,0,0,0,0", Options.eqBandLevelsCustom)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.idle(200)
        assertEquals(List(eq.bandCount) { "0" }.joinToString(","), Options.eqBandLevelsCustom)
        assertEquals(eq.customPresetIndex, Options.eqPresetIndex)
        run.onService { run.service.pause() }
    }
}
