package app.home

import app.history.MessageSender
import com.cydaria.MainActivity

/**
 * Resolves the owner's query, prefixes it with the "soundcloud://" scheme and
 * searches songs with it.
 */
internal suspend fun soundCloudOpener(owner: TrackListAdapter) {
    owner.resolvePlaylistId()

    // If query is null after resolution, abort
    if (owner.query == null) return

    // Prefixing comes after this, so the scheme is added to the localized text.
    owner.localizeQuery()

    // Prefix with "soundcloud://" scheme
    owner.query = MessageSender.prefixed("soundcloud://", owner.query)

    // Search songs
    val mainActivity = owner.context as MainActivity
    // The !! relies on prefixed() returning non-null.
    mainActivity.searchSongs(owner.query!!)
}
