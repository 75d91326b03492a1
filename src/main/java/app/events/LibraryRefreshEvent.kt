package app.events

/**
 * EventBus message posted when the track library or a tab selection changed, so lists and menus
 * refresh.
 */
class LibraryRefreshEvent
