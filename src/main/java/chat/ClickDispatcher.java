/*
 * Routes view clicks for four lists through one listener, picking the case by kind: 0 forwards a
 * chat question to the chat adapter's listener, 1 opens the genre popup menu, 2 launches
 * PlayItemCoroutineKt.playItem for a playlist row, and any other value opens the track popup menu.
 * target and payload are untyped and cast per case, so the pair given at construction must match
 * kind or the click throws ClassCastException. Both popup cases store the shown menu in
 * BaseApplication.toolbar and attach MenuHelper.dismissListener.
 */
package chat;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.support.MenuHelper;

import com.applovin.exoplayer2.a.s_2;
import com.cydaria.BaseApplication;

import app.model.AlbumIdSet;

import app.util2.ThreadPools;

import app.equalizer.PlayItemCoroutineKt;
import app.equalizer.PlaylistItemsAdapter;

import freemusic.player.R;

import app.genre.GenreAdapter;

import app.tracks.ChipViewHolder;
import app.tracks.TracksTabAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    /**
     * Selects the switch case in onClick; the target and payload fields hold different types for
     * each value.
     */
    public final int kind;

    public ClickDispatcher(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ChatAdapter adapter = (ChatAdapter) target;
                UserMessage message = (UserMessage) payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(message, "$message");
                adapter.getListener().onClick(message);
                break;
            }
            case 1: {
                GenreAdapter adapter = (GenreAdapter) target;
                AlbumIdSet genre = (AlbumIdSet) payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(genre, "$genre");
                Context context = adapter.getContext();
                // Both checks throw before the popup is built if the adapter has no context or no
                // view was passed.
                Intrinsics.checkNotNull(context);
                Intrinsics.checkNotNull(view);

                // The third argument is the popup's gravity relative to the anchor view.
                PopupMenu popupMenu = new PopupMenu(context, view, 8388613);
                popupMenu.getMenuInflater().inflate(R.menu.menu_genre_tab, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new s_2(adapter, genre, 4));
                // Stored globally just before show, replacing any earlier popup reference.
                BaseApplication.toolbar = popupMenu;
                popupMenu.show();
                popupMenu.setOnDismissListener(MenuHelper.dismissListener);
                break;
            }
            case 2: {
                PlaylistItemsAdapter.ItemViewHolder holder = (PlaylistItemsAdapter.ItemViewHolder) target;
                PlaylistItemsAdapter adapter = (PlaylistItemsAdapter) payload;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // getAdapterPosition is -1 when the holder is no longer bound to a position, e.g.
                // during removal, and such clicks are ignored.
                int playToRemove = holder.getAdapterPosition();
                // The position is captured at click time, so the launched work uses the row as it
                // stood then.
                if (playToRemove >= 0) {
                    // Runs on ThreadPools.io inside the adapter's own scope.
                    BuildersKt.launch(adapter.getScope(), ThreadPools.io, CoroutineStart.DEFAULT, (s, c) -> PlayItemCoroutineKt.playItem(adapter, playToRemove, c));
                }
                break;
            }
            default: {
                TracksTabAdapter adapter = (TracksTabAdapter) target;
                ChipViewHolder holder = (ChipViewHolder) payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");

                // The context comes from the tab fragment and is null when it is detached, in
                // which case the click does nothing.
                Context context = adapter.getTabFragment().getContext();
                if (context != null) {
                    PopupMenu popupMenu;
                    popupMenu = new PopupMenu(context, view, 8388613);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_track_fragment, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new com.applovin.exoplayer2.a.u_2(holder, adapter, 3));
                    BaseApplication.toolbar = popupMenu;
                    popupMenu.show();
                    popupMenu.setOnDismissListener(MenuHelper.dismissListener);
                }
                break;
            }
        }
    }
}
