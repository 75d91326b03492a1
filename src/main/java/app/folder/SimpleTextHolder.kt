/*
 * Keeps the row's text view, found once by its text id when the holder is created.
 */
package app.folder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.onesignal.R

class SimpleTextHolder(view: View) : RecyclerView.ViewHolder(view) {

    val textView: TextView = view.findViewById(R.id.text)
}
