package com.applovin.exoplayer2.a;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.util2.ThreadPools;

import app.model.Playlist;

import playlist.PlaylistTabFragment;
import playlist.ReplaceOldPlaylist;

/**
 * The replace-old-playlist confirm callback: onClick reads d, e and f as fragment, text and
 * playlist. (The ExoPlayer analytics-event lambdas merged in here are the library's own and run
 * inside it.)
 */
public final class t_2 implements MaterialDialog.SingleButtonCallback {
    // Which merged lambda the instance was built as (kept as passed).
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    public t_2(Object target, Object payload, Object extra, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = payload;
        this.f = extra;
    }

    @Override // MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        PlaylistTabFragment playlistTabFragment = (PlaylistTabFragment) d;
        String text = (String) e;
        // The playlist id is read when the dialog is confirmed, not when this object is created,
        // and only the id is passed on.
        long playlistId = ((Playlist) f).getId();
        // The job is bound to the view lifecycle owner. A null owner fails in
        // checkNotNullExpressionValue before anything is launched.
        LifecycleOwner owner = playlistTabFragment.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(owner, "viewLifecycleOwner");
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(owner);
        BuildersKt.launch(scope, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new ReplaceOldPlaylist(playlistId, text, playlistTabFragment).execute(c));
    }
}
