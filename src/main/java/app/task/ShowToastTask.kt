/*
 * Runs one job on a Context, chosen by type. Type 0 hands type 1 to a new executor, 1 writes the
 * profile with ProfileInstaller, 2 calls j_2.a, and 3 and 4 both save the options file. Any other
 * value shows the msg_no_connection_required toast.
 */
package app.task

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.profileinstaller.ProfileInstaller
import app.player.DialogUtils
import app.widget.OptionsStore
import com.applovin.impl.sdk.utils.j_2
import freemusic.player.R
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ShowToastTask(
    val context: Context,
    val type: Int,
) : Runnable {

    override fun run() {
        val toastType = type
        when (toastType) {
            0 -> {
                // With core size 0 and keep-alive 0, the pool starts one worker for this task and
                // lets it end once the queue is empty, so writeProfile runs off the calling
                // thread.
                ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                    .execute(ShowToastTask(context, 1))
            }
            1 -> {
                ProfileInstaller.writeProfile(context)
            }
            2 -> j_2.a(context)
            3 -> {
                OptionsStore.saveOptionsFile(context)
            }
            4 -> {
                OptionsStore.saveOptionsFile(context)
            }
            else -> {
                val overlayWindowType = DialogUtils.overlayWindowType
                // Toast.show needs a thread with a Looper, so this type must run on one, such as
                // the main thread.
                val toast = Toast.makeText(context, R.string.msg_no_connection_required, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
    }


}
