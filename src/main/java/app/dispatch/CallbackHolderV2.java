/*
 * Holds a mutable CompletionCallback in a public field, typed as a DatabaseCallbackV2.
 */
package app.dispatch;

import app.callback.CompletionCallback;
import app.sqlite.DatabaseCallbackV2;

public final class CallbackHolderV2 implements DatabaseCallbackV2 {

    public CompletionCallback callback;
}
