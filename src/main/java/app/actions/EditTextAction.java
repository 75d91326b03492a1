/*
 * Tab action that pairs a Playlist with a new EditText built from the same context it passes to
 * TabAction.
 */
package app.actions;

import android.content.Context;
import android.widget.EditText;

import app.model.Playlist;

public final class EditTextAction extends TabAction {
    public final Playlist item;
    public final EditText input;

    public EditTextAction(Context context, Playlist item) {
        super(3L, context);
        this.item = item;
        this.input = new EditText(context);
    }
}
