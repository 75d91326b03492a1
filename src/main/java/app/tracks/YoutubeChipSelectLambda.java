/*
 * Coroutine block that switches the tracks tab to all YouTube tracks and highlights the chosen
 * chip. invoke makes a fresh copy through create and runs invokeSuspend straight away with Unit,
 * so the filter change, the track reload and the chip restyling all happen before it returns.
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

public final class YoutubeChipSelectLambda extends SuspendLambdaBase implements SuspendFunction2 {
    public final View selectedChip;
    public final View otherChip;
    public final TracksTabFragment owner;

    public YoutubeChipSelectLambda(TracksTabFragment owner, View selectedChip, View otherChip, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.selectedChip = selectedChip;
        this.otherChip = otherChip;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        View selectedChip = this.selectedChip;
        View otherChip = this.otherChip;
        return new YoutubeChipSelectLambda(owner, selectedChip, otherChip, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        YoutubeChipSelectLambda lambda = (YoutubeChipSelectLambda)create((PlaybackScope) obj, (Continuation)continuation);
        UnitResult unit = UnitResult.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before the filter is replaced.
        AppUtils.throwIfFailed(obj);
        owner.filter = new Playlist(0L, PlaylistKind.ALL_YOUTUBE.toString(), null, 0L, PlaylistOwner.ALL_YOUTUBE.toString(), null, null, null, null, null, 0, 0, 262075);
        TracksTabFragment tracksTab = owner;
        tracksTab.loadTracks(tracksTab.filter);
        // The selected chip gets the focused background and the other the plain one, so only one
        // chip looks active.
        selectedChip.setBackgroundResource(R.drawable.shape_chip_drawable_focused);
        otherChip.setBackgroundResource(R.drawable.shape_chip_drawable);
        return UnitResult.INSTANCE;
    }
}
