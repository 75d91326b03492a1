/*
 * Gives RecyclerView children a shared click listener as each child is attached, and stores itself
 * as a tag on the RecyclerView. The click listener is set only if listener is already non-null
 * when a child attaches. Children on screen before listener is set get no handler until they
 * attach again, and detaching leaves the handler in place.
 */
package app.ui.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import freemusic.player.R;

public final class ItemClickSupport {

    public OnItemClickListener listener;
    public final RecyclerView recyclerView;
    public final ActionClickListener clickListener;
    public final RecyclerView.OnChildAttachStateChangeListener attachListener;

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        clickListener = new ActionClickListener(this, 1);
        attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public final void onChildViewAttachedToWindow(View view) {
                if (listener != null) {
                    view.setOnClickListener(clickListener);
                }
            }

            @Override
            public final void onChildViewDetachedFromWindow(View view) {
            }
        };
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
