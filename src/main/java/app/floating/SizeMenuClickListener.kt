package app.floating

import android.content.DialogInterface
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import app.messaging.MessageSender
import app.widget.OptionsStore
import com.cydaria.components.options.Options

/**
 * Handles a choice in a dialog list. Indexes 0 to 4 start owner actions or a coroutine, and 6 to 9
 * set sizes 0 to 3. The dialog is dismissed for every index, including unhandled ones such as 5.
 * setSize stores and saves the size, then refreshes the player only while its controls are not
 * hidden.
 */
class SizeMenuClickListener(val owner: FloatingPlayer) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, item: Int) {
        when (item) {
            0 -> owner.openLockScreen()
            1 -> owner.launchAudioJob()
            2 -> {
                val service = owner.service
                val scope: LifecycleCoroutineScopeImpl = com.bumptech.glide.c_2.t(service)
                com.bumptech.glide.d_2.A(scope, service.dispatcher, PlayerUpdateCoroutine(owner, null), 2)
            }
            3 -> owner.launchPlayerJob()
            4 -> MessageSender.postAction(owner, 14, FloatingPlayer.mainHandler)
            // Item n maps to size n - 6, e.g. 8 gives size 2.
            6 -> setSize(0)
            7 -> setSize(1)
            8 -> setSize(2)
            9 -> setSize(3)
        }
        
        dialog.dismiss()
    }

    fun setSize(size: Int) {
        Options.size = size
        OptionsStore.saveOptionsAsync(owner.service)
        // With controls hidden, only the stored option changes; the views pick it up later.
        if (!owner.controlsHidden) {
            owner.webView!!.updateVideoSizes(owner.service)
            owner.showMiniPlayer(true)
        }
    }
}
