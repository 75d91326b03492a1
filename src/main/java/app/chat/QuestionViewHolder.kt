/*
 * View holder for a question row, holding the adapter and the row's message text view, which is
 * looked up once at creation.
 */
package app.chat

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import freemusic.player.R

class QuestionViewHolder(
	val adapter: ChatAdapter,
	itemView: View
) : RecyclerView.ViewHolder(itemView) {
	companion object { const val VIEW_TYPE_QUESTION = 0 }
	val messageText: TextView = itemView.findViewById(R.id.text_chat_message_question)

}
