/*
 * Keeps the state of ArtistsTabFragment.load between its suspension points: the latest resumed
 * value and the results list.
 */
package app.artist.tasks;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.artist.ArtistsTabFragment", f = "ArtistsTabFragment.kt", l = {172, 174}, m = "load")
public final class LoadContinuation extends ContinuationImpl {

    public Object data;
    public ArrayList results;
    public int stateBits;
    public final ArtistsTabFragment outer;

    public LoadContinuation(ArtistsTabFragment artistsTabFragment, Continuation<? super LoadContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = artistsTabFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Saves the resumed value and calls load again with this continuation, which picks up from
        // the state stored here instead of starting over.
        this.data = obj;
        // the high bit marks a resumption through this continuation
        this.stateBits |= Integer.MIN_VALUE;
        return ArtistsTabFragment.load(this.outer, this);
    }
}
