/*
 * Value holder for a page of tracks, a continuation string and an int type, with equality and
 * hashing over all three fields.
 */
package app.tracklist;

import java.util.ArrayList;

import app.youtube.Track;

public final class SearchResult {

    public final ArrayList<Track> tracks;
    public final String continuation;
    public final int type;

    public SearchResult(ArrayList<Track> items, String prefix, int type) {
        tracks = items;
        continuation = prefix;
        this.type = type;
    }

    @Override
    public final String toString() {
        return "SearchResult(tracks=" + tracks + ", continuation=" + continuation + ", type=" + type + ')';
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SearchResult)) {
            return false;
        } else {
            SearchResult that = (SearchResult)other;
            // areEqual handles nulls, and two track lists are equal when they hold equal tracks in
            // the same order.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tracks, that.tracks)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.continuation, that.continuation)) {
                return false;
            } else {
                return this.type == that.type;
            }
        }
    }

    @Override
    public final int hashCode() {
        ArrayList<Track> tracks = this.tracks;
        // Null fields count as 0, so equal results hash alike; for example null tracks, a null
        // continuation and type 3 give (0 * 31 + 0) * 31 + 3 = 3.
        int result = tracks != null ? tracks.hashCode() : 0;
        String continuation = this.continuation;
        return (result * 31 + (continuation != null ? continuation.hashCode() : 0)) * 31 + this.type;
    }
}
