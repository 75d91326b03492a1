package app.events

/**
 * Posted (sticky) on EventBus whenever the subscription state is known or has changed;
 * subscribers read the state from BillingHelper.subscribed.
 */
class SubscriptionEvent
