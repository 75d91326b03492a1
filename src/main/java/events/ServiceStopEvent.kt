package events

/** Posted on the EventBus when the player lock overlay service is destroyed. */
class ServiceStopEvent
