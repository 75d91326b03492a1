package app.home

import app.storage.LibraryRepository

/**
 * Pushes the ids of the owner's items, in their current order, to the library
 * repository under the owner's source id.
 */
internal suspend fun syncTrackIds(owner: TrackListAdapter) {
    // A null items list skips the push, but an empty list still pushes an empty id list.
    val itemList = owner.items ?: return  // If items is null, nothing to sync

    // Create a mutable snapshot copy of items
    val itemsCopy = itemList.toMutableList()

    // Build list of track IDs
    val trackIds = mutableListOf<Long>()
    // The ids keep the order of the items at the moment of the copy.
    for (item in itemsCopy) {
        trackIds.add(item.id)
    }

    // Push the ids to the library repository
    LibraryRepository.instance.updateQueueOrder(owner.sourceId, trackIds)
}
