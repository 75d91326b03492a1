/*
 * Defers small UI actions as a Runnable. Kind 3 shows a long toast, kind 4 fills a player
 * fragment's title and artist text from a track, and kind 5 resizes a floating player from a
 * Point. Nothing is returned; each action works only through side effects on target or on
 * argument's views.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Point;
import android.widget.TextView;
import android.widget.Toast;

import app.norlalio.FloatingPlayer;
import app.track.TrackEntry;

import com.cydaria.gui.mediabrowser.PlayerFragment;

import freemusic.player.R;

// Removed with no callers: kind 0 (an unidentified library callback holder) and the ExoPlayer event-dispatcher lambda bodies (kinds 1, 2, 6-10), private to that library.
// Runs one of several deferred actions, selected by kind, on target with argument.
public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the action in run(): 3, 4 or 5; other values do nothing. target and argument must
     * have the types that case casts them to, or run() throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override // java.lang.Runnable
    public final void run() {
        int n;
        switch (this.kind) {
            case 3:
                // Duration 1 is Toast.LENGTH_LONG; target must be a Context and argument the
                // message text.
                Toast.makeText((Context)this.target, (String)this.argument, 1).show();
                return;
            case 4:
                final TrackEntry instance = (TrackEntry)this.target;
                final PlayerFragment fragment = (PlayerFragment)this.argument;
                // A null track clears the artist line and puts the "no track selected" string in
                // the title line instead.
                if (instance != null) {
                    final TextView titleDetails = fragment.titleDetails;
                    if (titleDetails != null) {
                        // titleDetails first gets the artist, then, if it is still non-null, the
                        // title text chosen below overwrites it.
                        titleDetails.setText(instance.artist);
                    }
                    final String title = instance.title;
                    final String displayName = instance.subtitle;
                    if (fragment.titleDetails != null) {
                        // n works as a flag, set to 1 when the string is null or empty. The title
                        // wins if it is non-empty, else the subtitle if non-empty, else an empty
                        // string. For example, title "" and subtitle "Live" give "Live".
                        if (title == null || title.length() == 0) {
                            n = 1;
                        }
                        else {
                            n = 0;
                        }
                        String text;
                        if (n != 0) {
                            if (displayName == null || displayName.length() == 0) {
                                n = 1;
                            }
                            else {
                                n = 0;
                            }
                            if (n != 0) {
                                text = "";
                            }
                            else {
                                text = displayName;
                            }
                        }
                        else {
                            text = title;
                        }
                        final TextView titleDetails2 = fragment.titleDetails;
                        titleDetails2.setText(text);
                    }
                    // With a track present, artistDetails always ends up holding the artist.
                    final TextView artistDetails = fragment.artistDetails;
                    artistDetails.setText(instance.artist);
                }
                else {
                    final TextView artistDetails2 = fragment.artistDetails;
                    artistDetails2.setText("");
                    final TextView titleDetails3 = fragment.titleDetails;
                    titleDetails3.setText(R.string.no_track_selected);
                }
                return;
            case 5:
                final FloatingPlayer floatingPlayer = (FloatingPlayer)this.target;
                final Point point = (Point)this.argument;
                // The argument order is 0, 0, point.y, point.x, -1.0f, so y comes before x.
                floatingPlayer.setPlayerBounds(0, 0, point.y, point.x, -1.0f);
                return;
        }
    }

    public DispatchRunnable2(final Object target, final Object argument, final int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
