/*
 * Sorts two unrelated element types with one Comparator class, chosen by kind. NOOP_INSTANCE (kind
 * 0) treats every pair of PlaylistTracks as equal. SEGMENT_INSTANCE (kind 1) sorts SlowMotionData
 * segments with ExoPlayer's ordering.
 */
package app.tracks2;

import app.playlist.PlaylistTrack;

import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class OrderedComparator implements Comparator {
    public static final OrderedComparator NOOP_INSTANCE = new OrderedComparator(0);
    public static final OrderedComparator SEGMENT_INSTANCE = new OrderedComparator(1);
    /**
     * 0 selects the PlaylistTrack branch; every other value falls through to the segment branch.
     */
    public final int kind;

    public OrderedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0: {
                PlaylistTrack playlistTrack = (PlaylistTrack) left;
                PlaylistTrack playlistTrack2 = (PlaylistTrack) right;
                // Null tracks are rejected with an exception even though their contents are never
                // read.
                Intrinsics.checkNotNullParameter(playlistTrack, "o1");
                Intrinsics.checkNotNullParameter(playlistTrack2, "o2");
                // Playlist tracks keep their original order.
                return 0;
            }
            default:
                // The elements must be SlowMotionData.Segment objects; the order is by start, then
                // end, then divisor.
                return SlowMotionData.Segment.BY_START_THEN_END_THEN_DIVISOR.compare((SlowMotionData.Segment) left, (SlowMotionData.Segment) right);
        }
    }
}
