/*
 * Serves two buttons of FileTabFragment, chosen by mode. A mode of 0 moves the fragment up to the
 * parent of its current folder. Any other value opens a YouTube search for the fragment's filter
 * in WebActivity.
 */
package app.filebrowser;

import android.view.View;

import com.cydaria.WebActivity;

import java.io.File;

public final class BrowserClickListener implements View.OnClickListener {

    public final int mode;

    public final FileTabFragment owner;

    public BrowserClickListener(FileTabFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FileTabFragment fragment;
        switch (mode) {
            case 0:
                fragment = this.owner;
                FileTabFragment.Companion companion = FileTabFragment.Companion;

                String oldFolder = new File(fragment.currentFolder).getParent();
                // Navigation happens only for a non-null parent that passes the check against "/";
                // otherwise the click does nothing.
                if (oldFolder != null && !a8.i_2.a(oldFolder, "/")) {
                    oldFolder.charAt(oldFolder.length() - 1);

                    fragment.navigateTo(oldFolder);
                }

                break;
            default:
                fragment = this.owner;
                companion = FileTabFragment.Companion;

                // The fragment's filter text is appended as-is as the search_query value.
                WebActivity.Companion.open(fragment.d0(), "https://www.youtube.com/results?search_query=" + fragment.filter);

                break;
        }
    }
}
