/*
 * Runs the actions of the folder row's popup menu. Each action targets either the single tapped
 * file or, for a folder, every track id that collectTrackIds finds under it. Play runs
 * BrowserSelectionLambda in the fragment's lifecycle scope. Add-to-queue and play-next launch
 * queue coroutines in GlobalScope on ThreadPools.dispatcher. Add-to-playlist hands the ids to the
 * adapter's selectionCallback. Every menu item, known or not, is reported as handled.
 */
package app.filebrowser;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.util2.ThreadPools;
import app.model.TrackArtInfo;
import app.playlist.queue.AddAllToQueueCoroutine;
import app.playlist.queue.AddToQueueCoroutine;
import app.playlist.queue.PlayNextCoroutine;
import app.support.MenuHelper;

import freemusic.player.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import app.playlist.queue.PlayNextCoroutine2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FolderMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final FolderAdapter owner;
    /**
     * True when the tapped item is a file rather than a folder.
     */
    public final boolean payload1;
    public final FolderItem payload2;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FolderAdapter this$0 = owner;
        boolean isFile = payload1;
        FolderItem folderItem = payload2;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(folderItem, "$folderItem");
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        if (itemId == R.id.ff_play) {
            // The lifecycle scope cancels the play job when the fragment is destroyed.
            androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this$0.tabFragment);
            ThreadPools dispatchers = ThreadPools.INSTANCE;
            BuildersKt.launch(scope, ThreadPools.dispatcher, CoroutineStart.DEFAULT, (s, c) -> new BrowserSelectionLambda(isFile, this$0, folderItem).invoke(c));
        } else {
            // Id used for a file without mediaInfo, so the id list still has exactly one entry.
            long missingId = -1L;
            if (itemId == R.id.ff_add_to_queue) {
                if (isFile) {
                    long[] ids = new long[1];
                    TrackArtInfo mediaInfo = folderItem.mediaInfo;
                    ids[0] = mediaInfo != null ? mediaInfo.getId() : missingId;
                    // GlobalScope jobs are not tied to the fragment, so queue additions run on
                    // after the screen goes away.
                    GlobalScope globalScope = GlobalScope.INSTANCE;
                    ThreadPools dispatchers = ThreadPools.INSTANCE;
                    BuildersKt.launch(globalScope, ThreadPools.dispatcher, CoroutineStart.DEFAULT, (s, c) -> new AddAllToQueueCoroutine(ids, this$0).run(c));
                } else {
                    // The folder walk runs on the clicking thread before the launch; only the
                    // queue work is dispatched.
                    List<Long> trackIds = FolderAdapter.helper.collectTrackIds(folderItem, this$0.pathMap);
                    GlobalScope globalScope = GlobalScope.INSTANCE;
                    ThreadPools dispatchers = ThreadPools.INSTANCE;
                    BuildersKt.launch(globalScope, ThreadPools.dispatcher, CoroutineStart.DEFAULT, (s, c) -> new AddToQueueCoroutine(trackIds, this$0).run(c));
                }
            } else if (itemId == R.id.ff_play_next) {
                if (isFile) {
                    long[] ids = new long[1];
                    TrackArtInfo mediaInfo = folderItem.mediaInfo;
                    ids[0] = mediaInfo != null ? mediaInfo.getId() : missingId;
                    GlobalScope globalScope = GlobalScope.INSTANCE;
                    ThreadPools dispatchers = ThreadPools.INSTANCE;
                    BuildersKt.launch(globalScope, ThreadPools.dispatcher, CoroutineStart.DEFAULT, (s, c) -> new PlayNextCoroutine(ids, this$0).run(c));
                } else {
                    // Folders use a separate play-next coroutine that takes a list instead of an
                    // array.
                    List<Long> trackIds2 = FolderAdapter.helper.collectTrackIds(folderItem, this$0.pathMap);
                    GlobalScope globalScope = GlobalScope.INSTANCE;
                    ThreadPools dispatchers = ThreadPools.INSTANCE;
                    BuildersKt.launch(globalScope, ThreadPools.dispatcher, CoroutineStart.DEFAULT, (s, c) -> new PlayNextCoroutine2(trackIds2, this$0).run(c));
                }
            } else if (itemId == R.id.ff_add_to_playlist) {
                Object obj;
                if (isFile) {
                    TrackArtInfo mediaInfo = folderItem.mediaInfo;
                    // A file becomes a one-element list so that the callback always receives a
                    // collection.
                    obj = kotlin.collections.CollectionsKt.listOf(mediaInfo != null ? mediaInfo.getId() : missingId);
                } else {
                    obj = FolderAdapter.helper.collectTrackIds(folderItem, this$0.pathMap);
                }
                ((Function1) this$0.selectionCallback).invoke(obj);
            }
        }
        // Returning true marks the click as consumed for any item id.
        return true;
    }

    public FolderMenuItemListener(FolderAdapter owner, boolean payload1, FolderItem payload2) {

        this.owner = owner;
        this.payload1 = payload1;
        this.payload2 = payload2;

    }
}
