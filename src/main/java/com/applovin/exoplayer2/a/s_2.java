package com.applovin.exoplayer2.a;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import freemusic.player.R;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import app.util2.ThreadPools;

import app.albums.PlayAlbumLambdaKt;
import app.genre.GenreAdapter;
import app.model.AlbumIdSet;
import app.playlist.queue.AddAllToQueueCoroutine;
import app.playlist.queue.PlayNextCoroutine;

import chat.AnswerFetcherKt;
import chat.NewChatFragment;

/**
 * onMenuItemClick and onClick each cast d and e to different types. An instance must be
 * created for exactly one of these uses. (The ExoPlayer analytics-event lambdas merged in here
 * are the library's own and run inside it.)
 */
public final class s_2 implements MaterialDialog.SingleButtonCallback, PopupMenu.OnMenuItemClickListener {
    // Which merged lambda the instance was built as (kept as passed).
    public final int c;
    public final Object d;
    public final Object e;

    public s_2(Object target, Object payload, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = payload;
    }

    @Override // PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        GenreAdapter genreAdapter = (GenreAdapter) d;
        AlbumIdSet albumIdSet = (AlbumIdSet) e;
        Intrinsics.checkNotNullParameter(genreAdapter, "this$0");
        Intrinsics.checkNotNullParameter(albumIdSet, "$genre");
        Intrinsics.checkNotNullParameter(menuItem, "item");
        int itemId = menuItem.getItemId();
        // Play all plays the genre's track ids and runs in the adapter's own scope. The other two
        // items use GlobalScope.
        if (itemId == R.id.mgf_play_all) {
            LifecycleCoroutineScope owner = genreAdapter.getLifecycleScope();
            BuildersKt.launch(owner, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> PlayAlbumLambdaKt.playAlbum(albumIdSet.getTrackIds(), c));
            return true;
        }
        // A null trackIds is replaced by an empty array, so play-next and add-to-queue always
        // receive a non-null array, which may be empty.
        long[] trackIds = null;
        // Any item id other than the three handled here is ignored without error.
        if (itemId == R.id.mgf_play_next) {
            long[] trackIds2 = albumIdSet.getTrackIds();
            if (trackIds2 != null) {
                trackIds = trackIds2;
            } else {
                trackIds = new long[0];
            }
            long[] ids = trackIds;
            BuildersKt.launch(GlobalScope.INSTANCE, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new PlayNextCoroutine(ids, genreAdapter).run(c));
        } else if (itemId == R.id.mgf_add_to_queue) {
            long[] trackIds3 = albumIdSet.getTrackIds();
            if (trackIds3 != null) {
                trackIds = trackIds3;
            } else {
                trackIds = new long[0];
            }
            long[] ids = trackIds;
            BuildersKt.launch(GlobalScope.INSTANCE, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new AddAllToQueueCoroutine(ids, genreAdapter).run(c));
        }
        return true;
    }

    @Override // MaterialDialog.SingleButtonCallback
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        NewChatFragment newChatFragment = (NewChatFragment) d;
        String text = (String) e;
        // The answer is fetched on Dispatchers.Default, in a scope derived from the
        // fragment. The menu actions instead use the worker dispatcher.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(newChatFragment), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (s, c) -> AnswerFetcherKt.fetchAnswer(newChatFragment, text, c));
    }
}
