/*
 * Wrapper holding one TrackListAdapter reference, fixed at construction.
 */
package protocol;

public final class TokenHolder {
    public final TrackListAdapter wrapped;

    public TokenHolder(TrackListAdapter trackListAdapter) {
        this.wrapped = trackListAdapter;
    }
}
