package adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the child views of a TagLayout: one view per position, built from the held items.
 */
public abstract class ItemAdapter<T> {
   public final T items;

   public ItemAdapter(T items) {
      this.items = items;
   }

   public abstract int getItemCount();

   public abstract View createView(int position, ViewGroup parent);
}
