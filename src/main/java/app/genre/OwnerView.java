/*
 * Pairs a GenreTabFragment with a View, so both can be passed on as one value.
 */
package app.genre;

import android.view.View;

public final class OwnerView {
    public final GenreTabFragment owner;
    public final View view;

    public OwnerView(GenreTabFragment ownerFragment, View contentView) {
        this.owner = ownerFragment;
        this.view = contentView;
    }
}
