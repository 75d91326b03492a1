/*
 * Resolves the owner's playlist id and, when owner.query is non-null, localizes it, combines it
 * with " albums" through MessageSender.concat and passes the result to MainActivity.searchKeyword.
 */
package app.home

import app.text.MessageSender
import com.cydaria.MainActivity

internal class AlbumTitleCoroutine(
    private val owner: TrackListAdapter
) {

    suspend fun run() {
        owner.resolvePlaylistId()
        if (owner.query == null) {
            return
        }
        owner.localizeQuery()
        owner.query = MessageSender.concat(owner.query, " albums")
        (owner.context as MainActivity).searchKeyword(owner.query!!)
    }
}
