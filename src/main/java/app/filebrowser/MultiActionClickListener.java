/*
 * Dispatches taps for three unrelated adapters by mode. Mode 0 turns a breadcrumb tap in
 * FolderPathAdapter into a joined folder path for its PathSelectListener. Mode 1 opens the
 * playlist-item popup of PlaylistItemsAdapter, and any other mode opens the current-queue popup.
 * owner and payload are cast per mode, so the mode must match the types passed in.
 */
package app.filebrowser;

import app.download.DispatcherHolder;
import app.equalizer.PlaylistItemMenuAction;
import app.equalizer.PlaylistItemsAdapter;
import app.model.TrackArt;
import app.support.MenuHelper;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;

import freemusic.player.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.queue.QueueMenuListener;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int mode;
    public final RecyclerView.Adapter owner;
    public final Object payload;
    public final int position;

    /**
     * Argument order is adapter, payload, position, mode; the three-argument constructor below
     * fixes mode 2.
     */
    public MultiActionClickListener(RecyclerView.Adapter obj, Object obj2, int i, int i2) {
        this.mode = i2;
        this.owner = obj;
        this.payload = obj2;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                FolderPathAdapter this$0 = (FolderPathAdapter) this.owner;
                // The adapter's live list, read at tap time.
                List paths = (List) this.payload;
                int position2 = this.position;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(paths, "$paths");
                FolderPathAdapter.PathSelectListener listener = this$0.listener;
                // Throws if the listener was cleared after the row was bound.
                Intrinsics.checkNotNull(listener);
                // Keeps the segments up to and including the tapped one.
                List<String> listViewPathList = paths.subList(0, position2 + 1);
                StringBuilder folderPath = new StringBuilder();
                if (listViewPathList != null && listViewPathList.size() > 0) {
                    String last = listViewPathList.get(listViewPathList.size() - 1);
                    // Example: segments [/, storage, music] tapped at 2 give /storage/music. /
                    // already ends with a slash, storage becomes storage/, and music is last, so
                    // it stays as it is.
                    for (int k = 0; k < listViewPathList.size(); k++) {
                        // Each segment must be non-empty, since its last character is read below.
                        String path = listViewPathList.get(k);
                        // every segment except the last one is joined with a trailing slash
                        if (path.charAt(path.length() - 1) != '/') {
                            if (k != listViewPathList.size() - 1) {
                                path = path + "/";
                            }
                        }
                        folderPath.append(path);
                    }
                }
                String obj = folderPath.toString();
                Intrinsics.checkNotNullExpressionValue(obj, "result.toString()");
                listener.onPathSelected(obj);
                return;
            case 1:
                PlaylistItemsAdapter this$02 = (PlaylistItemsAdapter) this.owner;
                PlaylistItemsAdapter.ItemViewHolder holder = (PlaylistItemsAdapter.ItemViewHolder) this.payload;
                int position3 = this.position;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // requireActivity throws if the fragment is detached.
                FragmentActivity activity = this$02.getFragment().requireActivity();
                Intrinsics.checkNotNull(v);
                PopupMenu popup = new PopupMenu(activity, v, 8388613);
                popup.getMenuInflater().inflate(R.menu.menu_playlist_item_fragment, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    // The action runs on the IO dispatcher in the adapter's scope. The item id is
                    // looked up by the bound position when the menu item is chosen, so it reflects
                    // the list at that moment.
                    BuildersKt.launch(this$02.getScope(), Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> new PlaylistItemMenuAction(item, this$02.getItems().get(position3).getId(), position3, this$02).invoke(c));
                    return true;
                });
                BaseApplication.setToolbar(popup);
                popup.show();
                popup.setOnDismissListener(MenuHelper.dismissListener);
                return;
            default:
                CurrentQueueListFragment.QueueListAdapter this$03 = (CurrentQueueListFragment.QueueListAdapter) this.owner;
                int position4 = this.position;
                CurrentQueueListFragment this$1 = (CurrentQueueListFragment) this.payload;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intrinsics.checkNotNullParameter(this$1, "this$1");
                // The cast requires the host to be MainActivity, and a detached fragment fails the
                // not-null check.
                MainActivity activity2 = (MainActivity) this$1.getActivity();
                Intrinsics.checkNotNull(activity2);
                Intrinsics.checkNotNull(v);
                PopupMenu popup2 = new PopupMenu(activity2, v, 8388613);
                popup2.getMenuInflater().inflate(R.menu.menu_current_queue, popup2.getMenu());
                // Split-screen play is offered only when the dispatcher allows it for this queue
                // item's video id.
                popup2.getMenu().findItem(R.id.cq_play_on_split_screen).setVisible(DispatcherHolder.INSTANCE.canPlayOnSplitScreen(this$03.getItems().get(position4).getVideoId()));
                popup2.setOnMenuItemClickListener(new QueueMenuListener(this$1, this$03, position4));
                BaseApplication.setToolbar(popup2);
                popup2.show();
                popup2.setOnDismissListener(MenuHelper.dismissListener);
                return;
        }
    }

    /**
     * Constructor for the current-queue adapter; it fixes mode 2 and takes the fragment as
     * payload.
     */
    public MultiActionClickListener(CurrentQueueListFragment.QueueListAdapter owner2, int position2, CurrentQueueListFragment this$1) {
        this.mode = 2;
        this.owner = owner2;
        this.position = position2;
        this.payload = this$1;
    }
}
