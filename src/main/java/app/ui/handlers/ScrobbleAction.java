/*
 * Enumeration with a single constant for activating scrobbling.
 */
package app.ui.handlers;

public enum ScrobbleAction {
    SCROBBLING_ACTIVATE
}
