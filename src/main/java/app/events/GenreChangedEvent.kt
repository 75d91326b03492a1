package app.events

/**
 * EventBus message posted when rows are checked or unchecked in a library tab (MainActivity then rebuilds
 * the toolbar's selection items) and when genres or playlists changed.
 */
class GenreChangedEvent
