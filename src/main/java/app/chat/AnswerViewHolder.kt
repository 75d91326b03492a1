package app.chat

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.cydaria.MainActivity

import freemusic.player.R

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

class AnswerViewHolder(
    val adapter: ChatAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val VIEW_TYPE_ANSWER = 0
    }

    val answerLayout: LinearLayout = itemView.findViewById(R.id.layout_chat_answer)
    val messageOther: TextView = itemView.findViewById(R.id.text_chat_user_other)
    private val profileOther: ImageView = itemView.findViewById(R.id.image_chat_profile_other)



    //Methode erstellt Button für jeden Song und fügt diesen zu linear layout
    fun addSongButton(artist: String, song: String) {
        val button = Button(adapter.context)
        button.id = View.generateViewId()

        button.setOnClickListener {}

        val text = Ref.ObjectRef<String>()
        text.element = adapter.context.getString(R.string.playlists_with)

        text.element += " " + pb.b_2.g(artist) + " - " + pb.b_2.g(song)

        button.text = text.element
        button.isAllCaps = false

        //Lambda Ausdruck benutzt um die showPlaylistCorouthine auszuführen, da diese ein
        //Suspend ist und nicht ohne Lambda ausgeführt werden kann
        button.setOnClickListener {
            val activity = adapter.context as MainActivity
            activity.lifecycleScope.launch {
                showPlaylistCoroutine(text, adapter, activity)
            }
        }

        val layout = ConstraintLayout(adapter.context)

        val layoutParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 0, 0, adapter.padding * 2)
        layout.layoutParams = layoutParams

        //Um den Button etwas Distanz zum Buttom und Top zu geben
        val buttonParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        buttonParams.apply {
            setMargins(0, adapter.padding, 0, adapter.padding)
            v = ConstraintLayout.LayoutParams.PARENT_ID
        }

        button.layoutParams = buttonParams

        //Leere view um den Button in die mitte zu justieren
        val view = View(adapter.context).apply {
            this.layoutParams = ConstraintLayout.LayoutParams(
                0, 0
            )
            .apply {
                t = ConstraintLayout.LayoutParams.PARENT_ID
                u_3 = button.id
            }
        }

        //Layout für die nebeneinander Platzierung
        layout.addView(view)
        layout.addView(button)

        //Button wird dem answerLayout als view hinzugefügt
        answerLayout.addView(layout)
    }
}
