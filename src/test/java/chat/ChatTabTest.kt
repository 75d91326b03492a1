package chat

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tracklist.TrackListFragment
import app.ui.handlers.AppHolder
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import freemusic.player.R
import host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.chat.ModelType
import standin.ChatServerStandIn
import standin.GeminiStandIn
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** The AI music chat tab of MainActivity, answered by the stand-in chat server. */
@RunWith(RobolectricTestRunner::class)
class ChatTabTest {
    private lateinit var activity: MainActivity
    private lateinit var chat: NewChatFragment

    @Before
    fun openChatTab() {
        ChatServerStandIn.start()
        ChatServerStandIn.songs.clear(); ChatServerStandIn.requests.clear()
        ChatServerStandIn.failWith = 0; ChatServerStandIn.hold = null
        GeminiStandIn.songs = null
        ChatServerStandIn.songs.add(arrayOf("Daft Punk", "One More Time"))
        ChatServerStandIn.songs.add(arrayOf("Abba", "Waterloo"))
        Options.availableChat = 10
        Options.lastChatAttemptTime = System.currentTimeMillis()
        activity = AppHost.launch() as MainActivity
        activity.viewPager.setCurrentItem(AppHolder.getInstance().tabPositions[9], false)
        chat = activity.chatFragment
        waitFor { chat.isResumed }
    }

    @After
    fun releaseStream() {
        ChatServerStandIn.hold?.countDown()
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private val items get() = (chat.requireView().findViewById<RecyclerView>(R.id.recycler_channel_chat).adapter as ChatAdapter).items
    private val typing get() = chat.requireView().findViewById<View>(R.id.layout_chat_current_event)

    private fun ask(question: String) {
        host.assertShown(chat.messageInput!!)
        chat.messageInput!!.setText(question)
        host.tapShown(chat.requireView().findViewById(R.id.button_chat_send))
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun typedQuestionGetsStreamedAnswer() {
        assertEquals(5, items.count { it is UserMessage })
        assertEquals(chat.getString(R.string.how_to_download_songs), items.first().message)
        ChatServerStandIn.hold = CountDownLatch(1)
        ask("Something like Abba")
        // The first part of the answer has arrived; the rest is still on its way, the typing indicator shows.
        waitFor { items.lastOrNull()?.message == "Songs for: Something like Abba" }
        assertEquals(View.VISIBLE, typing.visibility)
        assertEquals("", chat.messageInput!!.text.toString())
        assertEquals(0, items.count { it is UserMessage })
        ChatServerStandIn.hold!!.countDown()
        waitFor { typing.visibility == View.GONE }
        assertEquals("Songs for: Something like Abba\n**Abba - Waterloo**", items.last().message)
        assertEquals("Something like Abba", (items[items.size - 2] as ResponseMessage).message)
        assertEquals(9L, Options.availableChat)
    }

    @Test
    fun songLineButtonSearchesForTheSong() {
        ask("play Daft Punk")
        waitFor { typing.visibility == View.GONE && items.last().message.endsWith("**") }
        val button = views(chat.requireView()).filterIsInstance<Button>()
            .single { it.text == chat.getString(R.string.playlists_with) + " Daft Punk - One More Time" }
        button.performClick()
        waitFor { activity.homeTab.childFragmentManager.fragments.firstOrNull() is TrackListFragment }
        assertEquals(AppHolder.getInstance().tabPositions[0], activity.viewPager.currentItem)
        assertEquals(" Daft Punk - One More Timef9fd3f",
            activity.homeTab.childFragmentManager.fragments.first().requireArguments().getString("keyword"))
    }

    @Test
    fun eleventhMessageOfTheDayIsRefused() {
        Options.availableChat = 1
        ask("Abba")
        waitFor { typing.visibility == View.GONE && items.last().message.startsWith("Songs for: Abba") }
        assertEquals(0L, Options.availableChat)
        ask("Daft Punk")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(chat.getString(R.string.chat_additional_conversation_message), dialog.contentView!!.text.toString())
        assertEquals(1, ChatServerStandIn.requests.size)
        assertEquals(0L, Options.availableChat)
        // Cancel puts the refused question back into the input field.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        waitFor { chat.messageInput!!.text.toString() == "Daft Punk" }
        assertEquals(1, ChatServerStandIn.requests.size)
        // The next day the ten messages are there again.
        Options.lastChatAttemptTime = System.currentTimeMillis() - 25 * 60 * 60 * 1000L
        ask("Daft Punk")
        waitFor { ChatServerStandIn.requests.size == 2 }
        assertEquals(9L, Options.availableChat)
    }

    @Test
    fun newChatClearsTheConversation() {
        ask("Abba")
        waitFor { typing.visibility == View.GONE && items.last().message.startsWith("Songs for: Abba") }
        activity.toolbar.menu.performIdentifierAction(R.id.chat_new, 0)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(chat.getString(R.string.start_new_chat), dialog.contentView!!.text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        waitFor { items.none { it is ResponseMessage } }
        assertEquals(6, items.size)
        assertTrue(items.last() is LoadingMessage)
        // A suggested question starts the new conversation; the old one is not sent again.
        val question = items.first { it is UserMessage }.message
        waitFor { views(chat.requireView()).any { it is TextView && it.text == question } }
        views(chat.requireView()).first { it is TextView && it.text == question }.let { (it.parent as View).performClick() }
        waitFor { ChatServerStandIn.requests.size == 2 }
        assertFalse(ChatServerStandIn.requests[1].any { it.contains("Abba") })
    }

    @Test
    fun modelSwitchesToTheChatServerWhenGeminiFails() {
        GeminiStandIn.songs = listOf(arrayOf("Queen", "Bohemian Rhapsody"))
        ask("Queen")
        waitFor { typing.visibility == View.GONE && items.last().message.endsWith("**Queen - Bohemian Rhapsody**") }
        assertEquals(ModelType.GEMINI, chat.getChatViewModel().model)
        assertEquals(0, ChatServerStandIn.requests.size)
        // Gemini fails: the chat server answers the question, and the ones after it.
        GeminiStandIn.songs = null
        ask("Abba")
        waitFor { typing.visibility == View.GONE && items.last().message == "Songs for: Abba\n**Abba - Waterloo**" }
        assertEquals(ModelType.LLAMA2, chat.getChatViewModel().model)
        GeminiStandIn.songs = listOf(arrayOf("Queen", "Bohemian Rhapsody"))
        ask("Queen")
        waitFor { typing.visibility == View.GONE && items.last().message == "No songs for: Queen" }
        assertEquals(listOf("Queen", "Abba"), GeminiStandIn.prompts.takeLast(2))
        assertEquals(2, ChatServerStandIn.requests.size)
    }

    @Test
    fun conversationGoesWithEachQuestionOnce() {
        ask("Abba")
        waitFor { typing.visibility == View.GONE && items.last().message.startsWith("Songs for: Abba") }
        ask("Daft Punk")
        waitFor { typing.visibility == View.GONE && items.last().message.startsWith("Songs for: Daft Punk") }
        val intro = items.first { it is LoadingMessage }.message
        assertEquals(listOf("system: ", "system: $intro", "user: Abba", "system: Songs for: Abba\n**Abba - Waterloo**", "user: Daft Punk"),
            ChatServerStandIn.requests[1])
    }

    @Test
    fun emptyQuestionIsNotSent() {
        ask("")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(5, items.count { it is UserMessage })
        assertEquals(10L, Options.availableChat)
        assertEquals(0, ChatServerStandIn.requests.size)
    }

    @Test
    fun failingServerEndsTheAnswer() {
        ChatServerStandIn.failWith = 500
        ask("Abba")
        waitFor { ChatServerStandIn.requests.size == 1 && typing.visibility == View.GONE }
        // The question stays without an answer; the message counts.
        assertEquals("Abba", (items.last() as ResponseMessage).message)
        assertEquals(9L, Options.availableChat)
        ChatServerStandIn.failWith = 0
        ask("Waterloo")
        waitFor { items.last().message.endsWith("**Abba - Waterloo**") }
    }
}
