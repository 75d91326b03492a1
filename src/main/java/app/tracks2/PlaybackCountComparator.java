/*
 * Compares Track objects by their trackNumber field, which parsePodcastTrack fills from the JSON
 * playback_count. The shared INSTANCE is what parseTrackList sorts with.
 */
package app.tracks2;

import app.youtube.Track;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

// Orders tracks by playback count, highest first.
public final class PlaybackCountComparator implements Comparator {
    public static final PlaybackCountComparator INSTANCE = new PlaybackCountComparator();

    @Override
    public final int compare(Object left, Object right) {
        Track track = (Track) left;
        Track other = (Track) right;
        Intrinsics.checkNotNullParameter(track, "o1");
        Intrinsics.checkNotNullParameter(other, "o2");
        // Example: a count of 5 against 12 gives 12 - 5 = 7, a positive result, so the track with
        // 5 sorts after the one with 12.
        return other.trackNumber - track.trackNumber;
    }
}
