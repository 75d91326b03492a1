package app.ui.adapters

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import com.cydaria.gui.equalizer.EqActivity

/**
 * [type] selects the behaviour: 0 requeries a [CursorHolder], 1 forwards to [u_2],
 * 2 refreshes the volume bar of an [EqActivity].
 */
class ContentChangeObserver(val target: Any, handler: Handler?, val type: Int) : ContentObserver(
    handler
) {
    // One-argument (CursorAdapter) constructor removed: type 0 was androidx CursorAdapter's own ChangeObserver, library code.

    /**
     * Only type 0 also receives the change notices this observer's own cursor raises about itself.
     */
    override fun deliverSelfNotifications(): Boolean {
        return when (type) {
            // type 0 (CursorAdapter's ChangeObserver, library code) removed
            else -> super.deliverSelfNotifications()
        }
    }

    override fun onChange(selfChange: Boolean) {
        when (type) {
            // type 0 removed: androidx CursorAdapter's ChangeObserver (protected mAutoRequery/mDataValid), library code.
            2 -> {
                super.onChange(selfChange)
                val content = EqActivity::class.java.cast(this.target)
                val systemService: AudioManager = content.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                content.volumeBar!!.progress = systemService.getStreamVolume(3)
            }
            else -> super.onChange(selfChange)
        }
    }

    /**
     * For types 0 and 2, the super call passes on to the one-argument onChange, where their
     * handling lives.
     */
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        when (type) {
            // type 1 removed: emoji2's internal font-request observer (private loader), library code.
            else -> super.onChange(selfChange, uri)
        }
    }
}
