/*
 * Runs a chat screen where a RecyclerView shows fixed suggestion entries followed by the
 * conversation history held in the activity-scoped ChatViewModel's history LiveData. Tapping send
 * appends a PendingChatMessage to that history on the main thread through appendMessage, and then
 * sendMessage checks a daily allowance kept in Options. If allowance remains, sendToModel streams
 * a reply from the Llama or Gemini client into the same LiveData. Every history change calls
 * refreshMessages, which rebuilds the adapter list and scrolls to the end. A menu item clears the
 * chat after confirmation, and onResume posts any text left in ChatState.pendingMessage.
 */
package app.chat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.widget.OptionsStore
import app.state.ChatState
import com.afollestad.materialdialogs.MaterialDialog
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.tabs.chat.ChatViewModel
import com.cydaria.gui.mediabrowser.tabs.chat.SwitchModelException
import freemusic.player.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment : ChatFragmentBase() {
    private var chatRecyclerView: RecyclerView? = null
    private var chatAdapter: ChatAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var messageInput: EditText? = null
    private var sendButton: LinearLayout? = null
    private var currentEventView: View? = null
    private var typingIndicatorContainer: LinearLayout? = null
    /**
     * Menu item id that onPrepareOptionsMenu adds and onOptionsItemSelected matches.
     */
    private val newChatItemId = 1
    /**
     * Value written to Options.availableChat when sendMessage refills the allowance after 24
     * hours.
     */
    private val dailyChatLimit = 10L
    private val viewModel: ChatViewModel by activityViewModels()
    /**
     * Suggestion entries, which refreshMessages puts before the history on every rebuild.
     */
    private var messages: List<ChatMessage> = listOf()
    /**
     * Latest appendMessage coroutine. sendMessage joins it before removing the pending entry, so
     * the entry it removes is already in the history.
     */
    private var chatJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root: View = inflater.inflate(R.layout.fragment_chat, container, false)
        chatRecyclerView = root.findViewById(R.id.recycler_channel_chat)
        currentEventView = root.findViewById<View>(R.id.layout_chat_current_event)
        val currentEventTextView = root.findViewById<TextView>(R.id.text_chat_current_event)
        // The adapter starts with an empty list. Its items list is then changed in place and
        // redrawn with notifyDataSetChanged.
        chatAdapter = ChatAdapter(
            activity as Context, mutableListOf(),
            ClickListener(this)
        )
        // Suggestions are shown at once, before the history observer first fires.
        messages = getSampleMessages()
        chatAdapter?.let {
            it.items.addAll(0, messages)
            it.notifyDataSetChanged()
        }
        layoutManager = LinearLayoutManager(
            activity,
            RecyclerView.VERTICAL, false
        )
        // Stacking from the end keeps a short list at the bottom, next to the input field.
        layoutManager!!.stackFromEnd = true
        chatRecyclerView!!.layoutManager = layoutManager
        chatRecyclerView!!.adapter = chatAdapter
        sendButton = root.findViewById(R.id.button_chat_send)
        messageInput = root.findViewById(R.id.edit_chat_message)
        messageInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Empty input is ignored. Otherwise the field is cleared, the text is appended as a
        // pending entry with id -1, and it is sent in a coroutine tied to the fragment's
        // lifecycle.
        sendButton!!.setOnClickListener {
            val message = messageInput!!.text.toString()
            if (message.isEmpty()) return@setOnClickListener
            messageInput!!.setText("")
            appendMessage(PendingChatMessage(-1L, message, android.support.v4.media.b_2.b()))
            lifecycleScope.launch { sendMessage(message) }
        }

        typingIndicatorContainer =
            root.findViewById(R.id.container_group_channel_list_typing_indicator)
        val dot1 = typingIndicatorContainer?.findViewById<ImageView>(R.id.typing_indicator_dot_1)
        val dot2 = typingIndicatorContainer?.findViewById<ImageView>(R.id.typing_indicator_dot_2)
        val dot3 = typingIndicatorContainer?.findViewById<ImageView>(R.id.typing_indicator_dot_3)
        // Dots that are not found are dropped, so only the dots that exist get animated.
        val dots =
            mutableListOf<ImageView?>(dot1, dot2, dot3).filterNotNull().toMutableList() as MutableList<ImageView>

        val animatorSet = AnimatorSet()
        val animationDuration = 600L
        // Spreads the dot start times over one duration. With 3 dots the step is 600 / 2 = 300 ms,
        // so the dots start at 0, 300 and 600 ms.
        val animationDelay = animationDuration / (dots.size - 1)

        for (i in dots.indices) {
            val dot = dots[i]

            val fade = ObjectAnimator.ofFloat(dot, "alpha", 1f, 0.5f).apply {
                duration = animationDuration
                interpolator = AccelerateDecelerateInterpolator()
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }

            val scaleX = ObjectAnimator.ofFloat(dot, "scaleX", 1f, 0.7f).apply {
                duration = animationDuration
                interpolator = AccelerateDecelerateInterpolator()
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }

            val scaleY = ObjectAnimator.ofFloat(dot, "scaleY", 1f, 0.7f).apply {
                duration = animationDuration
                interpolator = AccelerateDecelerateInterpolator()
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }

            // The fade starts after i steps, and both scale animators are tied to it, so each dot
            // fades and shrinks in sync, repeating and reversing forever.
            animatorSet.play(fade).after(i * animationDelay)
            animatorSet.play(scaleX).with(fade)
            animatorSet.play(scaleY).with(fade)
            // Delays the whole set by 500 ms. It is set to the same value on every pass of the
            // loop.
            animatorSet.startDelay = 500L
        }
        animatorSet.start()

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed. Any
        // new history value triggers a full rebuild.
        viewModel.history.observe(
            getViewLifecycleOwner(),
            Observer<MutableList<ChatMessage>> { refreshMessages() })
        return root
    }

    private fun getSampleMessages(): List<ChatMessage> {
        return listOf(
            SuggestionMessage(1L, getString(R.string.how_to_download_songs)),
            SuggestionMessage(2L, getString(R.string.how_to_listen_with_the_screen_off)),
            SuggestionMessage(3L, getString(R.string.how_to_search_for_any_song)),
            SuggestionMessage(4L, getString(R.string.how_to_play_audio_without_video)),
            SuggestionMessage(5L, getString(R.string.is_the_app_free))
        )
    }

    /**
     * Confirming the dialog calls viewModel.clear. Every item, matched or not, is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            newChatItemId -> {
                MaterialDialog.Builder(requireContext())
                    .content(R.string.start_new_chat)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive { dialog, which -> viewModel.clear(requireContext()) }
                    .onNegative { dialog, which -> }
                    .show()
                return true
            }
            else -> return true
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Removing group 0 first keeps repeated prepare calls from adding duplicate items.
        menu.removeGroup(0)
        val item = menu.add(0, newChatItemId, 0, R.string.new_chat)
        item.setIcon(R.drawable.ic_add_white_24dp)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    private fun refreshMessages() {
        // Guards against history updates that arrive before onCreateView has created the adapter.
        if (chatAdapter == null) {
            return
        }
        val history: MutableList<ChatMessage> =
            (viewModel.history.value ?: mutableListOf<ChatMessage>())

        // Suggestions stay on top, followed by the conversation
        val items = chatAdapter!!.items
        // Rebuilds the whole list each time. For example, 5 suggestions and 3 history entries give
        // 8 items, and the list scrolls to position 7.
        items.clear()
        items.addAll(messages)
        items.addAll(history)
        chatAdapter?.notifyDataSetChanged()
        val count = chatAdapter?.itemCount
        if (count != null && count > 0) {
            chatRecyclerView?.scrollToPosition(count - 1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Text left in ChatState.pendingMessage is posted as a pending entry, then cleared so it
        // is posted only once.
        if (ChatState.pendingMessage.length > 0) {
            val time = android.support.v4.media.b_2.b()
            appendMessage(PendingChatMessage(-1L, ChatState.pendingMessage, time))
            ChatState.pendingMessage = ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the system calls onPrepareOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true)
        val imm = requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
    }

    private suspend fun sendMessage(message: String) {
        val time = Date().time
        // The chat allowance is refilled once a day
        if (time - Options.lastChatAttemptTime > 86400000L) {
            Options.availableChat = dailyChatLimit
            Options.lastChatAttemptTime = time
        }
        val availableChat = Options.availableChat
        // With no allowance left, the code waits on the main thread for chatJob so the pending
        // entry is in the history. It then removes the last pending entry, republishes the list
        // and puts the text back into the input.
        if (availableChat <= 0L) {
            withContext(Dispatchers.Main) {
                chatJob?.join()
                val history = viewModel.history.value
                if (history != null) {
                    val index = history.indexOfLast { it is PendingChatMessage }
                    if (index >= 0) history.removeAt(index)
                    viewModel.history.value = history
                }
                messageInput?.setText(message)
            }
            return
        }
        // The allowance is decremented and saved off the main thread before the model is
        // contacted.
        Options.availableChat = availableChat - 1L
        sendButton?.setEnabled(false)
        val context = requireContext()
        withContext(Dispatchers.IO) {
            OptionsStore.save(context)
        }
        sendToModel(message)
    }

    /**
     * Shows the current-event view and disables send while a reply streams in, then restores both
     * when streaming finishes.
     */
    private suspend fun sendToModel(str: String) {
        sendButton?.setEnabled(false)
        currentEventView?.setVisibility(View.VISIBLE)
        withContext(Dispatchers.IO) {
            // The list is republished on the main thread, because LiveData values must be set
            // there.
            val history: MutableList<ChatMessage> = viewModel.history.value ?: mutableListOf()
            withContext(Dispatchers.Main) {
                viewModel.history.value = history
            }
            // The same reply object and history list go to whichever client runs, including the
            // Llama fallback.
            val reply = ReplyMessage(android.support.v4.media.b_2.b())
            val liveData = viewModel.history
            // The two clients take their arguments in different orders: Llama takes history, text,
            // reply and LiveData, while Gemini takes LiveData, reply, text and history.
            when (viewModel.modelType) {
                ModelType.LLAMA2 -> {
                    val llamaClient = viewModel.llamaClient
                    withContext(Dispatchers.IO) {
                        llamaClient.streamReply(history, str, reply, liveData)
                    }
                }
                ModelType.GEMINI -> try {
                    val geminiClient = viewModel.geminiClient
                    withContext(Dispatchers.IO) {
                        geminiClient.streamReply(liveData, reply, str, history)
                    }
                } catch (e: SwitchModelException) {
                    // Fall back to LLAMA2 with the same history and reply
                    viewModel.modelType = ModelType.LLAMA2
                    val llamaClient = viewModel.llamaClient
                    withContext(Dispatchers.IO) {
                        llamaClient.streamReply(history, str, reply, viewModel.history)
                    }
                }
                else -> {}
            }
        }
        // Runs after the reply stream or the Llama fallback has finished.
        currentEventView?.setVisibility(View.GONE)
        sendButton?.setEnabled(true)
    }

    /**
     * Adds the entry to the current list, or to a new list if there is none, and reassigns the
     * value so observers fire even though it is the same list instance. The Job is kept in
     * chatJob.
     */
    private fun appendMessage(message: PendingChatMessage) {
        chatJob = lifecycleScope.launch(Dispatchers.Main) {
            val history: MutableList<ChatMessage> = viewModel.history.value ?: mutableListOf()
            history.add(message)
            viewModel.history.value = history
        }
    }
}
