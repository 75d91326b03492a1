/*
 * Resolves the playlist id and then, unless the query is null, localizes and encodes it and starts
 * a tag search on the main activity.
 */
package app.home

import app.coroutines.MessageSender
import com.cydaria.MainActivity

suspend fun showTitleCoroutine(owner: SearchFeedAdapter) {
    resolvePlaylistId(owner)

    // Guard against null query.
    if (owner.query == null) return

    localizeQuery(owner)

    owner.query = MessageSender.encode(owner.query, "f93fad")

    val mainActivity = owner.context as MainActivity

    mainActivity.searchByTag(owner.query)
}
