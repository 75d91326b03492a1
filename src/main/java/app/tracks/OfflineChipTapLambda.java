/*
 * Coroutine block run on a tap of the offline chip: it points the tracks tab at all offline
 * tracks, reloads them, and marks the tapped chip as focused while resetting the other one. invoke
 * builds a new instance through create and runs its body synchronously, returning Unit without
 * suspending.
 */
package app.tracks;

import android.view.View;

import app.model.Playlist;

import app.util.AppUtils;

import events.SuspendFunction2;

import freemusic.player.R;

import scopes.PlaybackScope;

import results.UnitResult;

import playlists.PlaylistKind;

import playlists.PlaylistOwner;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import continuations.SuspendLambdaBase;

public final class OfflineChipTapLambda extends SuspendLambdaBase implements SuspendFunction2 {
    public final View otherChip;
    public final View selectedChip;
    public final TracksTabFragment owner;

    public OfflineChipTapLambda(TracksTabFragment owner, View selectedChip, View otherChip, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.selectedChip = selectedChip;
        this.otherChip = otherChip;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        View selectedChip = this.selectedChip;
        View otherChip = this.otherChip;
        return new OfflineChipTapLambda(owner, selectedChip, otherChip, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        OfflineChipTapLambda lambda = (OfflineChipTapLambda)create((PlaybackScope) obj, (Continuation)continuation);
        UnitResult unit = UnitResult.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the incoming result is a failure it is rethrown here, so neither the filter nor the
        // chips change.
        AppUtils.throwIfFailed(obj);
        owner.filter = new Playlist(0L, PlaylistKind.ALL_OFFLINE.toString(), null, 0L, PlaylistOwner.ALL_OFFLINE.toString(), null, null, null, null, null, 0, 0, 262075);
        TracksTabFragment tracksTab = owner;
        tracksTab.loadTracks(tracksTab.filter);
        // Backgrounds change only after loadTracks returns, so the focused style follows the
        // filter update.
        selectedChip.setBackgroundResource(R.drawable.shape_chip_drawable_focused);
        otherChip.setBackgroundResource(R.drawable.shape_chip_drawable);
        return UnitResult.INSTANCE;
    }
}
