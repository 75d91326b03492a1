/*
 * RecyclerView holder that keeps a direct reference to its chip view.
 */
package app.tracks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ChipViewHolder extends RecyclerView.ViewHolder {
    public final View chipView;

    public ChipViewHolder(View view) {
        super(view);
        this.chipView = view;
    }
}
