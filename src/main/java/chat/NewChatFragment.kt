/*
 * Runs a support chat screen: it fills a list with suggested questions, enables a send button only
 * while the input has text, and pulses three typing dots. Messages come from a view model shared
 * with the activity and are shown below the suggestions, oldest first. A send goes from
 * sendUserMessage, which drops the suggestions and shows a progress layout, to sendChatMessage,
 * which spends one of the daily credits kept in Options, saves options and loads the conversation
 * on the IO dispatcher. The menu item starts a new chat after a confirmation dialog.
 */
package chat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ui.handlers.DialogClickListener
import app.widget.OptionsStore
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel
import freemusic.player.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

class NewChatFragment : HiltFragmentBase() {

    private val pendingMessages = mutableMapOf<Long, Any>()
    /**
     * Credits granted each time sendChatMessage finds the daily window has passed.
     */
    private val defaultChatCredits: Long = 10
    private var recyclerView: RecyclerView? = null
    private var adapter: ChatAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Scoped to the activity, so the messages outlive this fragment's view and are shared with the
     * activity's other fragments.
     */
    private val viewModel: ChatViewModel by activityViewModels()
    private var sendButton: LinearLayout? = null
    var messageInput: EditText? = null
    /**
     * Kept as a field so later removeAll and retainAll calls match these same entries by equality;
     * their ids run from 1 to 5.
     */
    private var initialQuickReplies: List<UserMessage> = emptyList()
    private var currentEventLayout: View? = null
    private var typingIndicatorContainer: LinearLayout? = null
    private var typingAnimator: AnimatorSet? = null

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_chat, container, false)
        recyclerView = v.findViewById(R.id.recycler_channel_chat)
        currentEventLayout = v.findViewById(R.id.layout_chat_current_event)
        val progressText: TextView = v.findViewById(R.id.text_chat_current_event)

        adapter = ChatAdapter(mutableListOf(), ChatListener(this))
        initialQuickReplies = listOf(
            UserMessage(1, getString(R.string.how_to_download_songs)),
            UserMessage(2, getString(R.string.how_to_listen_with_the_screen_off)),
            UserMessage(3, getString(R.string.how_to_search_for_any_song)),
            UserMessage(4, getString(R.string.how_to_play_audio_without_video)),
            UserMessage(5, getString(R.string.is_the_app_free)),
        )

        adapter?.let {adapter->
            adapter.items.addAll(0, initialQuickReplies)
            adapter.notifyDataSetChanged()
        }

        // With stackFromEnd the items fill from the bottom, so the newest message sits next to the
        // input field.
        layoutManager = LinearLayoutManager(
            context).apply {
            stackFromEnd = true
        }

        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
        sendButton = v.findViewById(R.id.button_chat_send)

        messageInput = v.findViewById(R.id.edit_chat_message)
        messageInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Sending is allowed only while the field holds at least one character.
                sendButton!!.isEnabled = s.length > 0
            }
        })
        // The field starts empty, so the button starts disabled until the watcher sees text.
        sendButton!!.isEnabled = false
        sendButton!!.setOnClickListener(DialogClickListener(this, 5))

        typingIndicatorContainer = v.findViewById(R.id.container_group_channel_list_typing_indicator)

        val dots: MutableList<ImageView> = mutableListOf()
        typingIndicatorContainer?.findViewById<ImageView?>(R.id.typing_indicator_dot_1)?.let {
            dots.add(it)
        }

        typingIndicatorContainer?.findViewById<ImageView?>(R.id.typing_indicator_dot_2)?.let {
            dots.add(it)
        }

        typingIndicatorContainer?.findViewById<ImageView?>(R.id.typing_indicator_dot_3)?.let {
            dots.add(it)
        }

        val animatorSet = AnimatorSet()
        typingAnimator = animatorSet

        // Each dot starts later than the one before; with three dots the step is 600 / 2 = 300, so
        // they start at 0, 300 and 600 ms.
        var delay = 0
        for (dot in dots) {
            val animator = ObjectAnimator.ofFloat(dot, "alpha", 1.0f, 0.5f)
            val scaleX = ObjectAnimator.ofFloat(dot, "scaleX", 1.0f, 0.7f)
            val scaleY = ObjectAnimator.ofFloat(dot, "scaleY", 1.0f, 0.7f)

            // REVERSE with INFINITE repeats makes each dot fade from 1.0 to 0.5 and back, 600 ms
            // each way, until cancelled.
            animator.duration = 600
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.repeatMode = ValueAnimator.REVERSE
            animator.repeatCount = ValueAnimator.INFINITE

            scaleX.duration = 600
            scaleX.interpolator = AccelerateDecelerateInterpolator()
            scaleX.repeatMode = ValueAnimator.REVERSE
            scaleX.repeatCount = ValueAnimator.INFINITE

            scaleY.duration = 600
            scaleY.interpolator = AccelerateDecelerateInterpolator()
            scaleY.repeatMode = ValueAnimator.REVERSE
            scaleY.repeatCount = ValueAnimator.INFINITE

            // The alpha animator is placed after the running delay, and both scale animators are
            // tied to it, so each dot fades and shrinks together.
            animatorSet.play(animator).after(delay.toLong())
            animatorSet.play(scaleX).with(animator)
            animatorSet.play(scaleY).with(animator)

            // The start delay belongs to the whole set and applies once, 500 ms before the first
            // dot moves.
            animatorSet.startDelay = 500
            delay += 600 / (dots.size - 1)
        }

        animatorSet.start()
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and resume with a
        // new view.
        viewModel.messagesLiveData.observe(viewLifecycleOwner) { messages ->
            // The view model keeps the newest message first; the list shows it last, next to the
            // input field.
            adapter?.let { adapter ->
                // The suggested questions stay on top until the first send removes them.
                adapter.items.retainAll(initialQuickReplies)
                adapter.items.addAll(messages.asReversed())
                adapter.notifyDataSetChanged()
            }
        }

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The set repeats without end, so it is cancelled here to stop it from running on views
        // that no longer exist.
        typingAnimator?.cancel()
        typingAnimator = null
        pendingMessages.clear()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The menu can be prepared many times; the check keeps the item from being added twice.
        if (menu.findItem(R.id.chat_new) == null) {
            menu.add(0, R.id.chat_new, 0, R.string.new_chat).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false leaves any other item to the next handler.
        if (item.itemId != R.id.chat_new) return false
        // After a yes the chat starts over: the suggested questions and a new intro message.
        MaterialDialog.Builder(requireContext())
            .content(R.string.start_new_chat)
            .positiveText(R.string.yes)
            .negativeText(R.string.no)
            .onPositive { _, _ ->
                adapter?.items?.removeAll(initialQuickReplies)
                // Removing first and then inserting at index 0 leaves exactly one copy of the
                // suggestions at the top, whether or not they were still there.
                adapter?.items?.addAll(0, initialQuickReplies)
                viewModel.clear()
            }
            .show()
        return true
    }

    fun sendUserMessage(message: ChatMessage) {
        // Runs on the main thread in the fragment's lifecycle scope, so the work is cancelled when
        // the fragment is destroyed.
        lifecycleScope.launch(context = Dispatchers.Main) {
            adapter?.let { adapter ->
                adapter.items.removeAll(initialQuickReplies)
                adapter.notifyDataSetChanged()
            }
            // The progress layout stays visible for the whole suspended send, including the path
            // where no credits are left, and is hidden once it returns.
            currentEventLayout?.visibility = View.VISIBLE
            sendChatMessage(this@NewChatFragment, message.message)
            currentEventLayout?.visibility = View.GONE
        }
    }

    fun getChatViewModel(): ChatViewModel {
        return viewModel
    }

    suspend fun sendChatMessage(fragment: NewChatFragment, message: String) {
        // Credits refill only when more than 24 * 60 * 60 * 1000 = 86,400,000 ms have passed since
        // the last refill; the timestamp changes only on a refill, so the window runs from that
        // moment and not from midnight.
        val now = Date().time

        // Credits are refilled once a day
        if (now - Options.lastChatAttemptTime > 24 * 60 * 60 * 1000) {
            Options.availableChat = defaultChatCredits
            Options.lastChatAttemptTime = now
        }

        // With no credits left, the answer dialog is run on the main thread and the message is not
        // sent; no credit is taken.
        if (Options.availableChat <= 0) {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, GetAnswerDialogLambda(fragment, message, null) as suspend CoroutineScope.() -> Any?)
            return
        }

        // The credit is taken before saving so the stored value counts this send, for example 10
        // becomes 9.
        Options.availableChat -= 1

        // The context is read while still on the calling coroutine's thread, before the switch to
        // IO.
        val context = fragment.requireContext()
        withContext(Dispatchers.IO) {
            OptionsStore.saveOptionsAsync(context)
        }

        val chatViewModel = fragment.getChatViewModel()
        withContext(Dispatchers.IO) {
            // The conversation is loaded on the IO dispatcher with the shared view model and the
            // user's text.
            loadConversation(chatViewModel, message)
        }
    }
}
