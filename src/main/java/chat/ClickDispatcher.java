package chat;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.c0_2;

import app.support.c_2;

import com.applovin.exoplayer2.a.s_2;
import com.cydaria.BaseApplication;

import app.model.AlbumIdSet;

import app.download.AppDispatchers;

import app.equalizer.PlayItemCoroutine;
import app.equalizer.PlaylistItemsAdapter;

import freemusic.player.R;

import app.genre.GenreAdapter;

import app.tracks.AlbumTrackAdapter;

/**
 * One listener shared by several adapters. The kind value picks the branch and fixes the runtime
 * types of target and payload.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ClickDispatcher(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // The pairs must match the kind: 0 is ChatAdapter with UserMessage, and 1 is GenreAdapter
        // with AlbumIdSet. 2 is holder then adapter, in reversed order. Any other value is
        // AlbumTrackAdapter with its holder. A mismatched pair throws ClassCastException.
        switch (kind) {
            case 0: {
                ChatAdapter adapter = (ChatAdapter) target;
                UserMessage message = (UserMessage) payload;
                a8.i_2.f(adapter, "this$0");
                a8.i_2.f(message, "$message");
                adapter.listener.onClick(message);
                break;
            }
            case 1: {
                GenreAdapter adapter = (GenreAdapter) target;
                AlbumIdSet genre = (AlbumIdSet) payload;
                a8.i_2.f(adapter, "this$0");
                a8.i_2.f(genre, "$genre");
                Context context = adapter.context;
                a8.i_2.c(context);
                a8.i_2.c(view);

                c0_2 popupMenu = new c0_2(context, view, 8388613);
                popupMenu.a().inflate(R.menu.menu_genre_tab, popupMenu.b);
                popupMenu.e = new s_2(adapter, genre, 4);
                // Replaces any previously stored popup reference before the menu is shown.
                BaseApplication.currentPopupMenu = popupMenu;
                popupMenu.b();
                popupMenu.f = c_2.j;
                break;
            }
            case 2: {
                PlaylistItemsAdapter.ItemViewHolder holder = (PlaylistItemsAdapter.ItemViewHolder) target;
                PlaylistItemsAdapter adapter = (PlaylistItemsAdapter) payload;
                a8.i_2.f(holder, "$holder");
                a8.i_2.f(adapter, "this$0");
                int playToRemove = holder.getAdapterPosition();
                // The position is negative once the holder is unbound or a layout pass is pending.
                // Such clicks are dropped so no stale index is acted on.
                if (playToRemove >= 0) {
                    // Runs on AppDispatchers.IO inside the adapter's own scope.
                    i8.e_2.a(adapter.scope, AppDispatchers.IO, new PlayItemCoroutine(adapter, playToRemove, null), 2);
                }
                break;
            }
            default: {
                AlbumTrackAdapter adapter = (AlbumTrackAdapter) target;
                AlbumTrackAdapter.AlbumTrackHolder holder = (AlbumTrackAdapter.AlbumTrackHolder) payload;
                a8.i_2.f(adapter, "this$0");
                a8.i_2.f(holder, "$holder");

                Context context = adapter.fragment.n();
                // A detached fragment has no context, so no menu is shown.
                if (context != null) {
                    c0_2 popupMenu;
                    popupMenu = new c0_2(context, view, 8388613);
                    popupMenu.a().inflate(R.menu.menu_track_fragment, popupMenu.b);
                    popupMenu.e = new com.applovin.exoplayer2.a.u_2(holder, adapter, 3);
                    BaseApplication.currentPopupMenu = popupMenu;
                    popupMenu.b();
                    popupMenu.f = c_2.j;
                }
                break;
            }
        }
    }
}
