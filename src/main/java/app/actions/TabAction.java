/*
 * Base for actions that refresh a tab once an operation ends: it keeps a Context and an optional
 * OperationCallback, and execute casts the callback's fragment according to the callback type and
 * asks it to reload.
 */
package app.actions;

import android.content.Context;

import app.albums.AlbumTabFragment;
import app.albums.OperationCallback;
import app.filebrowser.FileTabFragment;
import app.genre.GenreTabFragment;

public abstract class TabAction {
    /**
     * The constructor leaves this null, and while it is null execute returns without doing
     * anything.
     */
    public OperationCallback action;
    public final Context context;

    public TabAction(long id, Context context) {
        this.context = context;
    }

    public final void execute() {
        OperationCallback folder = this.action;
        if (folder != null) {
            OperationCallback callback = folder;
            // Type 0 reloads albums, 1 re-applies the file tab's current filter, and any other
            // value reloads genres.
            switch (callback.type) {
                case 0:
                    AlbumTabFragment album = (AlbumTabFragment) callback.fragment;
                    int initialIndex = AlbumTabFragment.ZERO_VALUE;
                    album.reloadAlbums();
                    return;
                case 1:
                    FileTabFragment searchQuery = (FileTabFragment) callback.fragment;
                    searchQuery.postFilter(searchQuery.getFilter());
                    break;
                default:
                    GenreTabFragment artist = (GenreTabFragment) callback.fragment;
                    int startIndex = GenreTabFragment.DEFAULT_MODE;
                    artist.reload();
            }

        }
    }
}
