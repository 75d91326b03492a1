package app.ui.adapters

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import androidx.emoji2.text.u_2
import com.cydaria.gui.equalizer.EqActivity

/**
 * [type] selects the behaviour: 0 requeries a [CursorHolder], 1 forwards to [u_2],
 * 2 refreshes the volume bar of an [EqActivity].
 */
class ContentChangeObserver(val target: Any, handler: Handler?, val type: Int) : ContentObserver(
    handler
) {
    /**
     * The one-argument form always uses type 0 and a Handler bound to the calling thread's Looper,
     * so it must be built on a thread that has one.
     */
    constructor(cursorHolder: CursorHolder) : this(cursorHolder, Handler(), 0)

    /**
     * Only type 0 also receives the change notices this observer's own cursor raises about itself.
     */
    override fun deliverSelfNotifications(): Boolean {
        return when (type) {
            0 -> true
            else -> super.deliverSelfNotifications()
        }
    }

    override fun onChange(selfChange: Boolean) {
        when (type) {
            0 -> {
                // Requery is skipped when the holder has opted out or its cursor is missing or
                // closed; requeried then keeps the result of the last attempt.
                CursorHolder::class.java.cast(this.target).also {
                    if (it.requeryOnChange) {
                        val cursor = it.cursor
                        if (cursor != null && !cursor.isClosed) {
                            it.requeried = cursor.requery()
                        }
                    }
                }
            }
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
            1 -> u_2::class.java.cast(this.target).c()
            else -> super.onChange(selfChange, uri)
        }
    }
}
