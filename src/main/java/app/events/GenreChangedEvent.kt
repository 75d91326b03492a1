package app.events

/**
 * EventBus message posted when genres or playlists changed, so the lists showing them reload.
 */
class GenreChangedEvent
