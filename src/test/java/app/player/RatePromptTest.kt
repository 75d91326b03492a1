package app.player

import android.content.Intent
import android.os.Looper
import android.view.View
import app.widget.OptionsStore
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import freemusic.player.R
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The rate prompt at start-up after enough launches and days: "No" leads to the feedback question, whose "No"
 * puts the next prompt four times further off (launches and days); at a later launch "Yes" opens the rating
 * dialog, which rates in the store and ends the prompts.
 */
@RunWith(RobolectricTestRunner::class)
class RatePromptTest {
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun promptAfterLaunchesAndDaysLeadsToFeedbackOrRating() {
        Options.noRatePrompt = false; Options.executionCountFactor = 1
        Options.executionCount = 4; Options.startUsing = System.currentTimeMillis() - 3 * day
        // The fifth launch, two days on: "Are you enjoying ...?" — No — feedback? — No.
        val first = AppHost.launch() as MainActivity
        val enjoying = waitForDialog { prompt(it, first) }
        enjoying.getActionButton(DialogAction.NEUTRAL).performClick()
        val feedback = waitForDialog { it.contentView?.text?.toString() == first.getString(R.string.feedback_prompt) }
        feedback.getActionButton(DialogAction.NEGATIVE).performClick()
        idle(200)
        assertEquals(4, Options.executionCountFactor)
        assertEquals(0, Options.executionCount)

        // After a second "no" (factor 16) it takes 80 launches and 32 days: 20 days on, no prompt yet.
        settle(first, "executionCountFactor=4")
        setOptions(first, factor = 16, count = 79, days = 20)
        start()
        idle(1000)
        assertTrue(ShadowDialog.getShownDialogs().none { it is MaterialDialog && it.isShowing && prompt(it, first) })

        // 33 days on: Yes shows the rating dialog, and its button rates in the store and ends the prompts.
        settle(first, "executionCount=80")
        setOptions(first, factor = 16, count = 79, days = 33)
        val last = start()
        waitForDialog { prompt(it, last) }.getActionButton(DialogAction.POSITIVE).performClick()
        idle(200)
        val rate = last.fragmentManager.fragments.filterIsInstance<RateDialogFragment>().single()
        rate.rateButton!!.performClick()
        idle(200)
        assertTrue(Options.noRatePrompt)
        val store: Intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=" + last.packageName, store.dataString)
    }

    /** Each save writes the options file on its own thread and reloads it: waits until the file holds the app's last change. */
    private fun settle(activity: MainActivity, line: String) {
        val file = File(activity.filesDir, "freemusic.properties")
        val end = System.currentTimeMillis() + 15000
        while (!(file.exists() && file.readText().contains(line)) && System.currentTimeMillis() < end) idle(50)
        idle(500)
    }

    private fun setOptions(activity: MainActivity, factor: Int, count: Int, days: Int) {
        Options.executionCountFactor = factor; Options.executionCount = count
        Options.startUsing = System.currentTimeMillis() - days * day
        OptionsStore.saveOptionsFile(activity)
    }

    private fun prompt(dialog: MaterialDialog, activity: MainActivity) = dialog.contentView?.text?.toString() ==
        String.format(activity.getString(R.string.enjoying_app), activity.getString(R.string.application_title))

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun waitForDialog(match: (MaterialDialog) -> Boolean): MaterialDialog {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().lastOrNull { it.isShowing && match(it) }?.let { return it }
            idle(50)
        }
        throw AssertionError("no such dialog")
    }

    private fun idle(ms: Long) {
        for (i in 0 until ms / 10) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }
}
