/*
 * Suspend function object that sets the fragment's favorite icon to the filled or outlined heart
 * drawable, chosen by the flag it was built with; favoriteIcon must already exist when it runs.
 */
package app.player.ui

import com.cydaria.gui.mediabrowser.PlayerFragment
import freemusic.player.R
import kotlinx.coroutines.CoroutineScope

class FavoriteIconCoroutine(val fragment: PlayerFragment, val favorite: Boolean) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.favoriteIcon!!.setImageResource(
            if (favorite) R.drawable.ic_favorite_white_24dp else R.drawable.ic_favorite_border_white_24dp
        )
    }
}
