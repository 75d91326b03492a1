package app.home

import app.history.MessageSender
import com.cydaria.MainActivity

/**
 * Resolves the owner's query, transforms it with "f93fad" and searches by the
 * resulting tag.
 */
internal suspend fun playStationAction(owner: TrackListAdapter) {
    // Resolution runs first, and the null check below is made on its result.
    owner.resolvePlaylistId()

    // If query is null after resolution, abort
    if (owner.query == null) return

    owner.localizeQuery()

    // The transform runs after localizeQuery, so the tag comes from the localized text.
    owner.query = MessageSender.transform(owner.query, "f93fad")

    // Search by the transformed tag
    (owner.context as MainActivity).searchByTag(owner.query)
}
