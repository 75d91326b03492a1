/*
 * Opens the artist-row popup menu anchored at the clicked view and hands its item clicks to an
 * ArtistMenuActionListener for the same adapter and position.
 */
package app.artist.tasks;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.support.MenuHelper;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import freemusic.player.R;

import kotlin.jvm.internal.Intrinsics;

public final class ArtistMenuClickListener implements View.OnClickListener {

    public final ArtistsTabAdapter adapter;
    public final int position;

    public ArtistMenuClickListener(ArtistsTabAdapter artistsTabAdapter, int position) {
        this.adapter = artistsTabAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ArtistsTabAdapter artistsTabAdapter = this.adapter;
        int position = this.position;
        MainActivity activity = artistsTabAdapter.getActivity();
        // Throws if the click arrives with a null view, since the popup needs an anchor.
        Intrinsics.checkNotNull(view);
        // 8388613 is Gravity.END
        PopupMenu popupMenu = new PopupMenu(activity, view, 8388613);
        popupMenu.getMenuInflater().inflate(R.menu.menu_artists_tab, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new ArtistMenuActionListener(artistsTabAdapter, position, 0));
        BaseApplication.setToolbar(popupMenu);
        popupMenu.show();
        // The dismiss listener is attached after show; it still runs when the menu is later
        // dismissed.
        popupMenu.setOnDismissListener(MenuHelper.dismissListener);
    }
}
