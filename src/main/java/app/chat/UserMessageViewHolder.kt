/*
 * View holder for a user's chat row, keeping only the message text view looked up at creation.
 */
package app.chat

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import freemusic.player.R

class UserMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	val messageText: TextView = itemView.findViewById(R.id.text_chat_message_user)
}
