/*
 * Handles two UI callbacks: a track row's popup menu and a text-input dialog. The menu handler
 * turns the clicked row into a track id. It then either starts a queue action on a background
 * coroutine or hands the id to the adapter's listener. The input handler passes the entered text,
 * the activity and a collection to SaveQueueToPlaylist on the worker dispatcher.
 */
package com.applovin.exoplayer2.a;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import freemusic.player.R;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import app.util2.ThreadPools;

import app.playlist.queue.SaveQueueToPlaylist;
import tracks.AddTrackToQueue;
import app.tracks.ChipViewHolder;
import app.tracks.TracksTabAdapter;
import tracks.PlayTrackNext;

import java.util.Collection;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Each entry point casts d and e to its own types. An instance only works through the interface
 * whose types it was built with. (The ExoPlayer analytics-event, iteration-finished and
 * track-info-factory lambdas merged in here are the library's own and run inside it.)
 */
public final class u_2 implements PopupMenu.OnMenuItemClickListener, MaterialDialog.InputCallback {
    // Which merged lambda the instance was built as (kept as passed).
    public final int c;
    public final Object d;
    public final Object e;

    public u_2(Object target, Object payload, int invokeMethod) {
      this.c = invokeMethod;
      this.d = target;
      this.e = payload;
    }

    @Override // PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
      RecyclerView.ViewHolder holder = (ChipViewHolder) d;
      TracksTabAdapter albumTrackAdapter = (TracksTabAdapter) e;
      Intrinsics.checkNotNullParameter(holder, "$holder");
      Intrinsics.checkNotNullParameter(albumTrackAdapter, "this$0");
      Intrinsics.checkNotNullParameter(menuItem, "item");
      // getAdapterPosition returns RecyclerView.NO_POSITION (-1) once the holder is no longer
      // bound to a position. In that case a tap on a row that is being removed does nothing,
      // rather than indexing the list with -1.
      if (holder.getAdapterPosition() >= 0) {
        long trackId = albumTrackAdapter.getItems().get(holder.getAdapterPosition()).getId();
        int itemId = menuItem.getItemId();
        if (itemId == R.id.tf_add_to_queue) {
          // Queue actions run in GlobalScope on ThreadPools.background. They are therefore not
          // cancelled when the adapter's screen goes away, and the click handler returns at once.
          BuildersKt.launch(GlobalScope.INSTANCE, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new AddTrackToQueue(trackId).run(c));
        } else if (itemId == R.id.tf_play_next) {
          BuildersKt.launch(GlobalScope.INSTANCE, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new PlayTrackNext(trackId).run(c));
        } else if (itemId == R.id.tf_add_to_playlist) {
          // Adding to a playlist is left to the adapter's listener, which receives the boxed track
          // id.
          albumTrackAdapter.getListener().invoke(Long.valueOf(trackId));
        }
      }
      // true is returned for every item, including ids that match no branch, and also when the
      // position check fails.
      return true;
    }

    @Override // MaterialDialog.InputCallback
    public final void onInput(MaterialDialog dialog, CharSequence input) {
      FragmentActivity fragmentActivity = (FragmentActivity) d;
      Collection collection = (Collection) e;
      Intrinsics.checkNotNullParameter(fragmentActivity, "$activity");
      Intrinsics.checkNotNullParameter(collection, "$finalIds");
      Intrinsics.checkNotNullParameter(input, "input");
      // The save runs in GlobalScope on ThreadPools.background, so it is not tied to the dialog or
      // activity lifecycle and onInput returns at once.
      BuildersKt.launch(GlobalScope.INSTANCE, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new SaveQueueToPlaylist(input, fragmentActivity, collection).save(c));
    }
}
