/*
 * Holds the suspension state for FileTabFragment.fillPlaylist. Its fields keep the iterators, the
 * source playlist and the fragment across the two resume points listed in the annotation, and
 * label records where to continue.
 */
package app.filebrowser;

import app.model.Playlist;

import java.util.Iterator;

@v7.e_2(c = "com.cydaria.gui.mediabrowser.tabs.files.FileTabFragment", f = "FileBrowserFragment.kt", l = {483, 487}, m = "fillPlaylist")
public final class FillPlaylistContinuation extends v7.c_2 {

    public Iterator files;
    public Iterator folders;
    public Object result;
    public int label;
    public Playlist source;
    public FileTabFragment tab;

    public final FileTabFragment outer;

    public FillPlaylistContinuation(FileTabFragment outer, t7.d_2<? super FillPlaylistContinuation> continuation) {
        super((t7.d_2) continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // fillPlaylist receives this object as its continuation, so it resumes from the fields
        // saved here.
        return FileTabFragment.fillPlaylist(outer, null, this);
    }
}
