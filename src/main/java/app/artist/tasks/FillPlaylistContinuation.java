/*
 * Holds the state of ArtistsTabAdapter.fillPlaylist across its suspension points: the current
 * artist, the two iterators it walks and the latest resumed result.
 */
package app.artist.tasks;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import app.model.Playlist;

/* compiled from: ArtistsTabAdapter.kt */
@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.artist.ArtistsTabAdapter", f = "ArtistsTabAdapter.kt", l = {203, 205}, m = "fillPlaylist")
public final class FillPlaylistContinuation extends ContinuationImpl {

    public Playlist artist;
    public Object result;
    public int stateBits;
    public Iterator itemIterator;
    public Iterator trackIterator;
    public final ArtistsTabAdapter adapter;

    public FillPlaylistContinuation(ArtistsTabAdapter artistsTabAdapter, Continuation<? super FillPlaylistContinuation> continuation) {
        super((Continuation) continuation);
        this.adapter = artistsTabAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value and re-enters fillPlaylist with this object; in Kotlin's
        // continuation scheme the function recognises its own continuation, clears the high bit
        // and carries on from the state saved in these fields.
        this.result = obj;
        // the high bit marks a resumption through this continuation
        this.stateBits |= Integer.MIN_VALUE;
        return ArtistsTabAdapter.fillPlaylist(this.adapter, null, this);
    }
}
