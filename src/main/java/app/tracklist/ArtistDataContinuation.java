/*
 * Holds the suspended state of HomeFragment.loadArtists so that function can pick up where it
 * stopped. On resume, invokeSuspend records the result and calls loadArtists again with this
 * object, which carries the step reached in label.
 */
package app.tracklist;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.home.HomeFragment", f = "HomeFragment.kt", l = {643}, m = "getArtistData")
public final class ArtistDataContinuation extends ContinuationImpl {
    public HomeFragment savedFragment;
    public String savedName;
    public final HomeFragment fragment;
    public int label;
    public Object result;

    public ArtistDataContinuation(HomeFragment homeFragment, Continuation<? super ArtistDataContinuation> continuation) {
        super((Continuation) continuation);
        this.fragment = homeFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumed call, in the usual Kotlin
        // suspend-function pattern; the lower bits keep the step index.
        this.label |= Integer.MIN_VALUE;
        return HomeFragment.loadArtists(this.fragment, null, this);
    }
}
