/*
 * Pairs a YouTubePlayList with an ArrayList of tracks, both kept as Object fields.
 */
package app.util2;

import com.cydaria.yt.YouTubePlayList;

import java.util.ArrayList;

public final class PlaylistPair {

    public final Object playlist;

    public final Object tracks;

    public PlaylistPair(YouTubePlayList playlist, ArrayList tracks) {
        this.playlist = playlist;
        this.tracks = tracks;
    }
}
