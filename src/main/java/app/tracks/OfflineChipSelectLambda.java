/*
 * Coroutine block that switches the tracks tab to all offline tracks and highlights the chosen
 * chip. It never suspends: invoke builds a fresh copy through create and runs invokeSuspend at
 * once, which sets the owner's filter, reloads the tracks and restyles both chips.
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

public final class OfflineChipSelectLambda extends SuspendLambdaBase implements SuspendFunction2 {
    public final TracksTabFragment owner;
    public final View selectedChip;
    public final View otherChip;

    public OfflineChipSelectLambda(TracksTabFragment owner, View selectedChip, View otherChip, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.selectedChip = selectedChip;
        this.otherChip = otherChip;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        View selectedChip = this.selectedChip;
        View otherChip = this.otherChip;
        return new OfflineChipSelectLambda(owner, selectedChip, otherChip, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        OfflineChipSelectLambda lambda = (OfflineChipSelectLambda)create((PlaybackScope) obj, (Continuation)continuation);
        UnitResult unit = UnitResult.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, before any state changes.
        AppUtils.throwIfFailed(obj);
        owner.filter = new Playlist(0L, PlaylistKind.ALL_OFFLINE.toString(), null, 0L, PlaylistOwner.ALL_OFFLINE.toString(), null, null, null, null, null, 0, 0, 262075);
        TracksTabFragment tracksTab = owner;
        // The filter is stored on the owner first, so loadTracks receives the same Playlist the
        // fragment now holds.
        tracksTab.loadTracks(tracksTab.filter);
        selectedChip.setBackgroundResource(R.drawable.shape_chip_drawable_focused);
        otherChip.setBackgroundResource(R.drawable.shape_chip_drawable);
        return UnitResult.INSTANCE;
    }
}
