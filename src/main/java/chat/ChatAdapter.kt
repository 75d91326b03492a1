/*
 * Shows a mutable list of chat messages in a RecyclerView, choosing one of three row layouts from
 * each message's class. Binding fills each row from the same list position. Rows of the "other"
 * type, used for loading messages and any unlisted class, also get one button for each answer line
 * that names a song. Question rows pass the tapped UserMessage to the QuestionClickListener.
 */
package chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.albums.ClickHandler
import freemusic.player.R
import java.text.DateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

class ChatAdapter(
    val items: MutableList<ChatMessage>,
    val listener: QuestionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Formats in the default locale's date-time style; rows pass answerId to Date, so it is read
     * as milliseconds since the epoch.
     */
    private val dateFormat = DateFormat.getDateTimeInstance()

    // The song lines of an answer, as the app.chat answers read them; the flag tells whether the artist comes first.
    private val songPatterns = listOf(
        Regex("(.*?) - [\"'](.*?)['\"]$") to true,
        Regex("\"(.*?)\" - (.*?)$") to false,
        Regex("\"(.*?)\" by (.*?)$") to false,
        Regex("\\*\\*(.*?) - (.*?)\\*\\*") to true
    )


    /**
     * Receives the UserMessage bound to the question row that was tapped.
     */
    interface QuestionClickListener {
        fun onClick(message: UserMessage)
    }

    override fun getItemCount() = items.size

    /**
     * ResponseMessage uses the user layout; LoadingMessage and any other class not listed here use
     * the "other" layout, which carries the song buttons.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ResponseMessage -> VIEW_TYPE_USER
        is LoadingMessage -> VIEW_TYPE_OTHER
        is UserMessage -> VIEW_TYPE_QUESTION
        else -> {
            VIEW_TYPE_OTHER
        }
    }

    /**
     * Any view type other than the three constants falls back to the user layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_OTHER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_other, parent, false)
                OtherViewHolder(view)
            }

            VIEW_TYPE_USER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_user, parent, false)
                UserViewHolder(view)
            }

            VIEW_TYPE_QUESTION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_question, parent, false)
                QuestionViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_user, parent, false)
                UserViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.itemViewType) {
            VIEW_TYPE_OTHER -> {
                (holder as OtherViewHolder).messageview.text = item.message
                holder.timestampView.text = dateFormat.format(Date(item.answerId))
                // Each line that names a song gets a button that searches for it.
                holder.answerLayout.removeAllViews()
                for (line in item.message.lines()) {
                    // The first pattern that matches, in list order, wins, and lines that match
                    // none get no button. For `"Hello" by Adele` only the third pattern matches,
                    // so artistFirst is false.
                    val (pattern, artistFirst) = songPatterns.firstOrNull { it.first.containsMatchIn(line) } ?: continue
                    // find runs the same pattern that containsMatchIn just matched, so it returns
                    // a match here.
                    val groups = pattern.find(line)!!.groupValues
                    val text = Ref.ObjectRef<String>()
                    // The artist group goes first: for `"Hello" by Adele`, groups[2] is "Adele"
                    // and groups[1] is "Hello", so the label reads the playlists_with string, then
                    // "Adele - Hello".
                    text.element = holder.itemView.context.getString(R.string.playlists_with) + " " +
                        groups[if (artistFirst) 1 else 2].trim() + " - " + groups[if (artistFirst) 2 else 1].trim()
                    holder.answerLayout.addView(Button(holder.itemView.context).apply {
                        this.text = text.element
                        // Keeps the song's own casing instead of the button's default upper case.
                        isAllCaps = false
                        // ClickHandler gets the holder, the number 2 and the Ref that holds the
                        // label.
                        setOnClickListener(ClickHandler(holder, 2, text))
                    })
                }
            }

            VIEW_TYPE_USER -> {
                (holder as UserViewHolder).messageview.text = item.message
                holder.timestampView.text = dateFormat.format(Date(item.answerId))
            }

            VIEW_TYPE_QUESTION -> {
                // The cast holds because getItemViewType returns VIEW_TYPE_QUESTION only for
                // UserMessage.
                val userMessage = item as UserMessage
                (holder as QuestionViewHolder).messageview.text = userMessage.message
                // Each bind replaces the listener, so a recycled row reports the message now bound
                // to it.
                holder.itemView.setOnClickListener {
                    listener.onClick(userMessage)
                }
            }
        }
    }

    inner class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageview: TextView = itemView.findViewById(R.id.text_chat_message_question)
    }

    inner class OtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageview: TextView = itemView.findViewById(R.id.text_chat_message_other)
        val contactName: TextView = itemView.findViewById(R.id.text_chat_user_other)
        val profileImage: ImageView = itemView.findViewById(R.id.image_chat_profile_other)
        val timestampView: TextView = itemView.findViewById(R.id.text_chat_timestamp_other)
        val answerLayout: LinearLayout = itemView.findViewById(R.id.layout_chat_answer)
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageview: TextView = itemView.findViewById(R.id.text_chat_message_user)
        val timestampView: TextView = itemView.findViewById(R.id.text_chat_timestamp_user)
    }

    companion object {
        private const val VIEW_TYPE_USER = 1
        private const val VIEW_TYPE_OTHER = 2
        private const val VIEW_TYPE_QUESTION = 3
    }

}
