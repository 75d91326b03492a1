/*
 * Runs one of two background jobs chosen by type. Type 0 drains pending work for the
 * JobIntentService context, then calls its c() whether the task completes or is cancelled. Any
 * other type fetches a token for the account name in params[0]. That result reaches onPostExecute
 * on the main thread, which either calls onAuthTokenMissing or stores the token and posts a
 * MainActivityRunnable with code 4.
 */
package app.ui3

import android.content.ContextWrapper
import android.content.Intent
import android.os.AsyncTask

import androidx.core.app.JobIntentService

import com.cydaria.MainActivity
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException

import java.io.IOException

import app.ui2.MainActivityRunnable

class BackgroundWorkTask(val context: ContextWrapper, val type: Int) :
    AsyncTask<Any?, Any?, Any?>() {
    override fun doInBackground(vararg params: Any?): Any? {
        val mode = type
        var token: String? = null
        when (mode) {
            0 -> {
                // Each pass takes one item: from the engine's a() when service.a is set, or else
                // the first entry of service.e. It hands the item's intent to b() and then calls
                // complete(). The first null item ends the loop, so a list holding two items gives
                // two passes and then a third that returns null.
                while (true) {
                    var actionHandler: ActionHandler? = null
                    val service = context as JobIntentService
                    val jobServiceEngine = service.a
                    if (jobServiceEngine != null) {
                        val dequeued = jobServiceEngine.a()
                        actionHandler =
                            dequeued
                    } else {
                        // Locking on service.e keeps the size check and removeAt(0) together, so
                        // no other holder of the same lock can empty the list between them.
                        synchronized(service.e) {
                            if (service.e.size > 0) {
                                actionHandler =
                                    service.e.removeAt(0) as ActionHandler
                            }
                        }
                    }
                    val workItem = actionHandler
                    if (workItem == null) {
                        return null
                    }
                    (context as JobIntentService).b(workItem.intent)
                    workItem.complete()
                }
            }
            else -> {
                val accountName = params[0] as String?
                val activity = context as MainActivity
                // UserRecoverableAuthException must be caught before GoogleAuthException, its
                // superclass, or the general clause would take it. IOException and
                // GoogleAuthException leave token null.
                try {
                    token = GoogleAuthUtil.e(
                        activity.applicationContext,
                        accountName ?: ""
                    )
                } catch (e: IOException) {
                    if (e.message != null) {
                        MainActivity.searchMode
                    }
                } catch (e: UserRecoverableAuthException) {
                    val recoveryIntent = e.a
                    val intent = if (recoveryIntent == null) null else Intent(recoveryIntent)
                    // A recovery intent is started only when e.a is non-null, and either way token
                    // stays null.
                    if (intent != null) {
                        activity.startActivityForResult(
                            intent,
                            55664
                        )
                    }
                } catch (e: GoogleAuthException) {
                    if (e.message != null) {
                        MainActivity.searchMode
                    }
                }
                return token
            }
        }
    }

    override fun onCancelled(obj: Any?) {
        when (type) {
            0 -> (context as JobIntentService).c()
            else -> super.onCancelled(obj)
        }
    }

    override fun onPostExecute(obj: Any?) {
        val mode = type
        if (mode == 0) {
            (context as JobIntentService).c()
            return
        }
        val token = obj as String?
        super.onPostExecute(token)
        if (token == null) {
            val activity =
                context as MainActivity
            MainActivity.searchMode
            activity.onAuthTokenMissing()
        } else {
            val activity =
                context as MainActivity
            activity.lastArtist = token
            activity.handler.post(
                MainActivityRunnable(
                    activity,
                    4
                )
            )
        }
    }
}
