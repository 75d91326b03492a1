/*
 * Opens the folder row's popup menu from its more button and wires the choices to a
 * FolderMenuItemListener for the same item.
 */
package app.filebrowser;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import app.support.MenuHelper;

import com.cydaria.BaseApplication;

import freemusic.player.R;

import kotlin.jvm.internal.Intrinsics;

public final class FolderMoreClickListener implements View.OnClickListener {
    public final FolderAdapter owner;
    public final boolean payload1;
    public final FolderItem payload2;

    @Override
    public final void onClick(View view) {
        FolderAdapter this$0 = owner;
        boolean isFile = payload1;
        FolderItem folderItem = payload2;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(folderItem, "$folderItem");
        FragmentActivity currentActivity = this$0.tabFragment.getActivity();
        // A fragment that is not attached to an activity gives null, and the tap is then ignored.
        if (currentActivity != null) {
            Intrinsics.checkNotNull(view);
            // 8388613 is Gravity.END, which aligns the popup with the anchor's end edge.
            PopupMenu popup = new PopupMenu(currentActivity, view, 8388613);
            popup.getMenuInflater().inflate(R.menu.menu_folder_fragment, popup.getMenu());
            // The listener captures isFile and the item so that the menu actions know what to act
            // on.
            popup.setOnMenuItemClickListener(new FolderMenuItemListener(this$0, isFile, folderItem));
            BaseApplication.setToolbar(popup);
            popup.show();
            popup.setOnDismissListener(MenuHelper.dismissListener);
        }
    }

    public FolderMoreClickListener(FolderAdapter this$0, boolean isFile, FolderItem folderItem) {
        this.owner = this$0;
        this.payload1 = isFile;
        this.payload2 = folderItem;
    }
}
