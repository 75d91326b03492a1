/*
 * Toggles the selection of an artist row: the holder's checked icon decides whether
 * ArtistsTabAdapter deselects or selects the row at the position given at construction.
 */
package app.artist.tasks;

import android.view.View;

public final class ToggleIconClickListener implements View.OnClickListener {

    /**
     * Used only for its checked icon's current visibility; the icons that change are the two
     * passed in separately.
     */
    public final ArtistsTabAdapter.ArtistViewHolder holder;
    public final ArtistsTabAdapter adapter;
    public final int position;
    public final View iconUnchecked;
    public final View iconChecked;

    public ToggleIconClickListener(ArtistsTabAdapter.ArtistViewHolder holder, ArtistsTabAdapter adapter, int position, View iconUnchecked, View iconChecked) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
        this.iconUnchecked = iconUnchecked;
        this.iconChecked = iconChecked;
    }

    @Override
    public final void onClick(View view) {
        ArtistsTabAdapter.ArtistViewHolder artistViewHolder = this.holder;
        ArtistsTabAdapter artistsTabAdapter = this.adapter;
        int position = this.position;
        View iconUnchecked = this.iconUnchecked;
        View iconChecked = this.iconChecked;
        // 0 is View.VISIBLE: a checked item gets deselected, any other one selected
        if (artistViewHolder.getCheckedIcon().getVisibility() == 0) {
            artistsTabAdapter.deselectItem(position, iconUnchecked, iconChecked);
        } else {
            // selectItem takes the checked icon first and deselectItem the unchecked one first,
            // the same orders the single-purpose icon listeners use.
            artistsTabAdapter.selectItem(position, iconChecked, iconUnchecked);
        }
    }
}
