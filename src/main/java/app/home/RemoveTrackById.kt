package app.home

import app.storage.LibraryRepository

/**
 * Passes [trackId] to the library repository's clearOldEntries when it is not null.
 */
suspend fun removeTrackById(trackId: Long?) {
    // A null id does nothing, so clearOldEntries is never called with null.
    if (trackId != null) {
        LibraryRepository.instance.clearOldEntries(trackId)
    }
}
