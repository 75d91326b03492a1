/*
 * Holds a mutable CompletionCallback in a public field, typed as a DatabaseCallback.
 */
package app.dispatch;

import app.callback.CompletionCallback;
import app.sqlite.DatabaseCallback;

public final class CallbackHolder implements DatabaseCallback {

    public CompletionCallback callback;
}
