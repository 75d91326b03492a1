/*
 * Tab action carrying an array of Long ids, kept as given.
 */
package app.actions;

import android.content.Context;

public final class LongIdsAction extends TabAction {
    public final Long[] ids;

    public LongIdsAction(Context context, Long[] ids) {
        super(3L, context);
        this.ids = ids;
    }
}
