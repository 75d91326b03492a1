/*
 * Suspension state for TrackListAdapter.translateQuery: when resumed it keeps the delivered
 * result, marks labelBits and calls translateQuery again with itself, so that method can read the
 * stored result and label and carry on.
 */
package app.tracklist;

@v7.e_2(
        c = "com.cydaria.gui.mediabrowser.tabs.home.CommonTrackListAdapter",
        f = "CommonTrackListAdapter.kt",
        l = {1148},
        m = "updateMainKeywordBasedOnPlaylistIdKeyword"
)
public final class UpdateKeywordContinuation extends v7.c_2 {

    public Object result;
    public int labelBits;
    public TrackListAdapter owner;
    public final TrackListAdapter self;

    public UpdateKeywordContinuation(TrackListAdapter owner0, t7.d_2<? super UpdateKeywordContinuation> completion) {
        super((t7.d_2)completion);
        self = owner0;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks a resumed call
        this.labelBits |= Integer.MIN_VALUE;
        return TrackListAdapter.translateQuery(this.self, (t7.d_2)this);
    }
}
