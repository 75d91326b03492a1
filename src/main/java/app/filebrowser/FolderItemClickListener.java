/*
 * Deselects a folder-browser row when its checked icon is tapped. It is built in onBindViewHolder
 * with the row's item and views. On a tap it removes the path from the adapter's selected set,
 * swaps the icons back, restores the thumbnail for folders, restarts the equalizer when the item
 * is the current track, and posts a LibraryRefreshEvent.
 */
package app.filebrowser;

import android.view.View;

import app.events.LibraryRefreshEvent;
import app.playback.PlayerBridge;
import app.util.AppHelpers;

import com.cydaria.components.EqualizerView;

import kotlin.jvm.internal.Intrinsics;

public final class FolderItemClickListener implements View.OnClickListener {
    public final FolderAdapter owner;
    public final FolderItem folderItem;
    /**
     * iconUnchecked is the row's plain icon and iconChecked is its check, both as they were at
     * bind time.
     */
    public final View iconUnchecked;
    public final View iconChecked;
    public final boolean isFile;
    public final FolderAdapter.FolderViewHolder holder;
    public final View layoutEq;
    public final EqualizerView equalizer;

    @Override
    public final void onClick(View view) {
        FolderAdapter this$0 = owner;
        FolderItem folderItem = this.folderItem;
        View iconUnchecked = this.iconUnchecked;
        View iconChecked = this.iconChecked;
        boolean isFile = this.isFile;
        FolderAdapter.FolderViewHolder holder = this.holder;
        View layoutEq = this.layoutEq;
        EqualizerView eq = this.equalizer;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(folderItem, "$folderItem");
        Intrinsics.checkNotNullParameter(iconUnchecked, "$iconUnchecked");
        Intrinsics.checkNotNullParameter(iconChecked, "$iconChecked");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(eq, "$eq");
        // Removing a path that is not selected does nothing.
        this$0.selected.remove(folderItem.path);
        // Called with (plain icon, check), the reverse of the order the selecting listener uses.
        AppHelpers.animateSwap(iconUnchecked, iconChecked);
        boolean showThumbnail = !isFile;
        this$0.applyVisibility(showThumbnail, holder.thumbnail);
        this$0.applyVisibility(showThumbnail, holder.thumbnailBackground);
        // Matches only an exact path. When there is no service or no current track the result is
        // null, which never equals a non-null path.
        if (Intrinsics.areEqual(folderItem.path, PlayerBridge.currentService != null && PlayerBridge.currentService.getCurrentTrack() != null ? PlayerBridge.currentService.getCurrentTrack().getVideoId() : null)) {
            layoutEq.setVisibility(View.VISIBLE);
            eq.startAnimation();
            eq.setVisibility(View.VISIBLE);
        }
        // This is the same event that the selecting listener and clearSelection post.
        LibraryRefreshEvent event = new LibraryRefreshEvent();
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public FolderItemClickListener(FolderAdapter this$0, FolderItem folderItem, View iconUnchecked, View iconChecked, boolean isFile, FolderAdapter.FolderViewHolder folderViewHolder, View layoutEq, EqualizerView equalizer) {
        this.owner = this$0;
        this.folderItem = folderItem;
        this.iconUnchecked = iconUnchecked;
        this.iconChecked = iconChecked;
        this.isFile = isFile;
        this.holder = folderViewHolder;
        this.layoutEq = layoutEq;
        this.equalizer = equalizer;
    }
}
