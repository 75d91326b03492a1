/*
 * Selects the bound artist row when its unchecked icon is clicked, through
 * ArtistsTabAdapter.selectItem.
 */
package app.artist.tasks;

import android.view.View;

public final class UncheckedIconClickListener implements View.OnClickListener {

    public final ArtistsTabAdapter adapter;
    public final int position;
    public final View iconChecked;
    public final View iconUnchecked;

    public UncheckedIconClickListener(ArtistsTabAdapter adapter, int position, View iconChecked, View iconUnchecked) {
        this.adapter = adapter;
        this.position = position;
        this.iconChecked = iconChecked;
        this.iconUnchecked = iconUnchecked;
    }

    @Override
    public final void onClick(View view) {
        ArtistsTabAdapter artistsTabAdapter = this.adapter;
        int position = this.position;
        View iconChecked = this.iconChecked;
        View iconUnchecked = this.iconUnchecked;
        // The position is the one captured at construction, not re-read from a holder at click
        // time; the checked icon goes before the unchecked one.
        artistsTabAdapter.selectItem(position, iconChecked, iconUnchecked);
    }
}
