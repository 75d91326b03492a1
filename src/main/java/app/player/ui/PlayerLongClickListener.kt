/*
 * Long-press listener that loads cover art for every action code and always reports the event as
 * consumed.
 */
package app.player.ui

import android.view.View
import com.cydaria.gui.mediabrowser.PlayerFragment

class PlayerLongClickListener(val fragment: PlayerFragment, val action: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        when (action) {
            0 -> fragment.loadCoverArt()
            else -> fragment.loadCoverArt()
        }
        return true
    }
}
