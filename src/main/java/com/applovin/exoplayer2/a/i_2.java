/*
 * Captures values so one object can act as a DefaultTrackSelector track-info factory or as a
 * listener callback. create ignores c and passes d, e and its own arguments to
 * DefaultTrackSelector.a, while invoke uses c to choose between a_2.Y and a_2.i.
 */
package com.applovin.exoplayer2.a;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.List;

public final class i_2 implements com.applovin.exoplayer2.l.p_2.a_2, DefaultTrackSelector.TrackInfo.Factory {
    // Selects the lambda body that invoke runs.
    public final int c;
    public final Object d;
    public final boolean e;

    public i_2(Object parameters, boolean flag, int invokeMethod) {
        this.c = invokeMethod;
        this.d = parameters;
        this.e = flag;
    }

    @Override // com.google.android.exoplayer2.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int trackType, TrackGroup group, int[] supports) {
        // d must be a DefaultTrackSelector.Parameters here, but invoke casts it to b_2.a_2, so an
        // instance only works through one of the two interfaces.
        return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) this.d, this.e, trackType, group, supports);
    }

    @Override // com.applovin.exoplayer2.l.p_2.a_2
    public final void invoke(Object listener) {
        switch (this.c) {
            case 0:
                a_2.Y((b_2.a_2) this.d, this.e, (b_2) listener);
                return;
            default:
                a_2.i((b_2.a_2) this.d, this.e, (b_2) listener);
                return;
        }
    }
}
