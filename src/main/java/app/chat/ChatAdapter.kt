/*
 * Binds a list of chat messages to three kinds of row: answer rows, question rows, and a
 * user-style row for pending messages. Each message's class picks the view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Answer text is
 * split into lines, each shown as its own TextView. Lines that name a band and song in one of four
 * formats also get a song button. Tapping a question row hands it to the listener and redraws the
 * list.
 */
package app.chat

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util2.ThemeUtils
import freemusic.player.R
import java.text.DateFormat

/**
 * Row kinds returned by getItemViewType and switched on in both create and bind, so all three
 * places must agree.
 */
private object ViewType {
    const val CLOSE = 3
    const val LOADING = 1
    const val MESSAGE = 2
}

class ChatAdapter(
    val context: FragmentActivity,
    val messages: ArrayList<ChatMessage>,
    val listener: ChatRepositoryHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val textSize = 16f

    /**
     * Band then song, with the title quoted at the end, e.g. Queen - "Bohemian Rhapsody" gives
     * band Queen and song Bohemian Rhapsody; group 1 keeps any prefix before the dash.
     */
    val quoteDashPattern = Regex("(.*?) - [\"'](.*?)['\"]$")
    val boldPattern = Regex("\\*\\*(.*?) - (.*?)\\*\\*")
    /**
     * Quoted song first, then band, e.g. "Yesterday" - The Beatles gives song Yesterday and band
     * The Beatles.
     */
    val quotedTitlePattern = Regex("\"(.*?)\" - (.*?)$")
    val quotedByPattern = Regex("\"(.*?)\" by (.*?)$")

    /**
     * These dp sizes are converted to pixels once, when the adapter is built; maxWidth caps each
     * answer line's width.
     */
    val padding = ThemeUtils.dpToPx(context, 16)
    val innerPadding = ThemeUtils.dpToPx(context, 4)
    val maxWidth = ThemeUtils.dpToPx(context, 320)

    private val df = DateFormat.getDateTimeInstance()

    override fun getItemCount() = messages.size

    /**
     * EmptyTextMessage and any unlisted message type both fall through to the answer layout, and
     * pending messages reuse the user cell.
     */
    override fun getItemViewType(position: Int): Int {
        return when (messages[position]) {
            is PendingChatMessage -> ViewType.LOADING
            is EmptyTextMessage -> ViewType.MESSAGE
            is QuestionMessage -> ViewType.CLOSE
            else -> ViewType.MESSAGE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        when (holder.itemViewType) {
            ViewType.MESSAGE -> (holder as AnswerViewHolder).apply {
                val markdown = message.text

                // Clear previous views
                answerLayout.removeAllViews()

                val lines = markdown.lines()
                // Builds one black 16sp line capped at maxWidth; the link movement method is what
                // lets tapped links respond.
                fun sty(txt: String): TextView {
                    return TextView(context).apply {
                        text = txt
                        setTextColor(Color.BLACK)
                        setTextSize(this@ChatAdapter.textSize)

                        maxWidth = this@ChatAdapter.maxWidth

                        linksClickable = true
                        autoLinkMask = Linkify.WEB_URLS
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }

                lines.forEach { line ->
                    // Display the line itself, then a song button if it names a song
                    val textView: TextView = sty(line)
                    answerLayout.addView(textView)

                    // Patterns are tried in a fixed order and the first match wins, so each line
                    // gets at most one song button. Reordering changes which groups are read as
                    // band or song.
                    run {
                        val quoteDashMatch = quoteDashPattern.find(line, 0)
                        if (quoteDashMatch != null) {
                            val bandName = quoteDashMatch.groupValues[1].trim()
                            val songName = quoteDashMatch.groupValues[2].trim()
                            addSongButton(bandName, songName)
                            return@run
                        }
                        // Reached only when the line does not end in a quoted title, so the quoted
                        // part here is the song.
                        val quotedTitleMatch = quotedTitlePattern.find(line, 0)
                        if (quotedTitleMatch != null) {
                            val songName = quotedTitleMatch.groupValues[1].trim()
                            val bandName = quotedTitleMatch.groupValues[2].trim()
                            addSongButton(bandName, songName)
                            return@run
                        }
                        // Same field order as the dash form, e.g. "Yesterday" by The Beatles.
                        val quotedByMatch = quotedByPattern.find(line, 0)
                        if (quotedByMatch != null) {
                            val songName = quotedByMatch.groupValues[1].trim()
                            val bandName = quotedByMatch.groupValues[2].trim()
                            addSongButton(bandName, songName)
                            return@run
                        }
                        // Bold band and song, e.g. **Queen - Bohemian Rhapsody** gives band Queen
                        // and song Bohemian Rhapsody.
                        val otherMatch = boldPattern.find(line, 0)
                        if (otherMatch != null) {
                            val bandName = otherMatch.groupValues[1].trim()
                            val songName = otherMatch.groupValues[2].trim()
                            addSongButton(bandName, songName)
                            return@run
                        }
                    }
                }
            }

            ViewType.CLOSE ->
                (holder as QuestionViewHolder).apply {
                    val question = message as QuestionMessage
                    val markdown = question.text

                    content.text = markdown
                    // After the listener runs, every row is rebound so the list shows whatever
                    // state the messages list is now in.
                    itemView.setOnClickListener {
                        listener.onQuestionClick(question)
                        notifyDataSetChanged()
                    }
                }

            // Pending messages only show their raw text, with no line splitting or song buttons.
            ViewType.LOADING ->
                (holder as UserMessageViewHolder).apply {
                    content.text = message.text
                }
        }
    }

    /**
     * Only the answer and question holders receive the adapter. Unknown types fall back to the
     * user cell, so a holder is always returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.MESSAGE -> AnswerViewHolder(
                this,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_chat_answer, parent, false)
            )

            ViewType.CLOSE -> QuestionViewHolder(
                this,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_chat_question, parent, false)
            )

            ViewType.LOADING -> UserMessageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_chat_user, parent, false)
            )
            else -> UserMessageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_chat_user, parent, false)
            )
        }
    }
}
