package app.actions;

import android.content.Context;

import app.albums.AlbumTabFragment;
import app.albums.OperationCallback;
import app.folder.FolderTabFragment;
import app.genre.GenreTabFragment;

/**
 * Base for tab actions. The id argument is accepted but never stored; only the context is kept.
 */
public abstract class TabAction {
    public DownloadListener action;
    public final Context context;

    public TabAction(long id, Context context) {
        this.context = context;
    }

    /**
     * Does nothing while action is null. Otherwise action must be an OperationCallback, whose type
     * picks the fragment: 0 reloads albums, 1 persists the folder search query, and any other
     * value reloads genres.
     */
    public final void execute() {
        DownloadListener folder = this.action;
        if (folder != null) {
            OperationCallback callback = (OperationCallback) folder;
            switch (callback.type) {
                case 0:
                    AlbumTabFragment album = (AlbumTabFragment) callback.fragment;
                    int initialIndex = AlbumTabFragment.INITIAL_INDEX;
                    album.loadAlbums();
                    return;
                case 1:
                    FolderTabFragment searchQuery = (FolderTabFragment) callback.fragment;
                    searchQuery.persistFolder(searchQuery.searchQuery);
                    break;
                default:
                    GenreTabFragment artist = (GenreTabFragment) callback.fragment;
                    int startIndex = GenreTabFragment.START_INDEX;
                    artist.loadData();
            }

        }
    }
}
