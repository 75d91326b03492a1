/*
 * Refresh handler for FileTabFragment: each refresh passes the fragment's current filter back to
 * postFilter.
 */
package app.filebrowser;

import app.views.RefreshableView;

public final class FileTabCallback implements RefreshableView.OnRefreshListener {

    public final FileTabFragment owner;

    public FileTabCallback(FileTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        FileTabFragment fragment = this.owner;
        fragment.postFilter(fragment.filter);
    }
}
