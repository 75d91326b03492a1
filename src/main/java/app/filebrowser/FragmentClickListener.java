/*
 * Serves two buttons of a FileTabFragment, chosen by mode. Mode 0 returns to the fragment's
 * baseFolder; any other value switches the content filter to video and reloads the current folder.
 */
package app.filebrowser;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentClickListener implements View.OnClickListener {

    public final int mode;
    public final FileTabFragment owner;

    public FragmentClickListener(FileTabFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FileTabFragment fileTabFragment = owner;
                Intrinsics.checkNotNullParameter(fileTabFragment, "this$0");
                fileTabFragment.navigateTo(fileTabFragment.baseFolder);
                return;
            default:
                FileTabFragment fileTabFragment2 = owner;
                Intrinsics.checkNotNullParameter(fileTabFragment2, "this$0");
                // The filter is set before reloadFolder so that the reload uses it.
                fileTabFragment2.contentFilter = FilterMode.VIDEO;
                fileTabFragment2.reloadFolder();
                return;
        }
    }
}
