package app.events

/** Posted (sticky) with the remote config text each time it is fetched or reused from the cache. */
class RemoteConfigEvent(val config: String)
