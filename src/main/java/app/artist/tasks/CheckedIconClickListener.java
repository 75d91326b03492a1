/*
 * Deselects the bound artist row when its checked icon is clicked, by passing the row's position
 * and both icons to ArtistsTabAdapter.deselectItem.
 */
package app.artist.tasks;

import android.view.View;

public final class CheckedIconClickListener implements View.OnClickListener {

    public final ArtistsTabAdapter adapter;
    public final int position;
    public final View iconUnchecked;
    public final View iconChecked;

    public CheckedIconClickListener(ArtistsTabAdapter adapter, int position, View iconUnchecked, View iconChecked) {
        this.adapter = adapter;
        this.position = position;
        this.iconUnchecked = iconUnchecked;
        this.iconChecked = iconChecked;
    }

    @Override
    public final void onClick(View view) {
        ArtistsTabAdapter artistsTabAdapter = this.adapter;
        int position = this.position;
        View iconUnchecked = this.iconUnchecked;
        View iconChecked = this.iconChecked;
        // The unchecked icon comes first here, the reverse of the order selectItem gets in
        // UncheckedIconClickListener; the position is the one fixed at construction.
        artistsTabAdapter.deselectItem(position, iconUnchecked, iconChecked);
    }
}
