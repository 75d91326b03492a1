/*
 * A Task subtype that carries an item id and always reports item type 0, for subclasses that need
 * a Task bound to one item.
 */
package app.player.coroutines;

import android.content.Context;

import app.playlist.queue.Task;
import kotlin.jvm.internal.Intrinsics;

public class ItemWithId extends Task {
    public final Long itemId;
    public final int itemType;

    @Override
    public final Long getItemId() {
        return this.itemId;
    }

    @Override
    public final int getItemType() {
        return this.itemType;
    }

    public ItemWithId(Long itemId, Context context) {
        super(context);
        // The null check runs only after super(context) has already received the context.
        Intrinsics.checkNotNull(context);
        this.itemId = itemId;
        // Fixed at 0; no constructor sets any other type.
        this.itemType = 0;
    }
}
