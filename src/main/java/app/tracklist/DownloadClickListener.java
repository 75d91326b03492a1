/*
 * Handles a tap on a home feed row by opening the captured feed item's URL, choosing how from the
 * type of the item currently at the holder's adapter position. Type 11 opens a podcast feed tab
 * through a coroutine on the activity's lifecycle scope and the io pool; type 12 opens a search
 * tab straight away on the click thread. Nothing happens unless the fragment's activity is a
 * MainActivity and the position is valid, and any other type is ignored.
 */
package app.tracklist;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaria.MainActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.ui.handlers.AppHolder;
import app.ui.handlers.PodcastFeedTabOpener;
import app.util2.ThreadPools;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DownloadClickListener implements View.OnClickListener {

    public final HomeFragment.FeedItem feedItem;
    public final HomeFragment.ViewHolder holder;
    public final HomeFragment.HomeListAdapterInner adapterState;
    public final HomeFragment fragment;

    public DownloadClickListener(HomeFragment fragment0, HomeFragment.ViewHolder holder0, HomeFragment.HomeListAdapterInner adapter, HomeFragment.FeedItem feed) {
        fragment = fragment0;
        holder = holder0;
        adapterState = adapter;
        feedItem = feed;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = this.fragment;
        RecyclerView.ViewHolder holder = this.holder;
        HomeFragment.HomeListAdapterInner adapterState = this.adapterState;
        HomeFragment.FeedItem feedItem = this.feedItem;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapterState, "this$1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(feedItem, "$downloadFeedItem");
        FragmentActivity activity = fragment.getActivity();
        // RecyclerView returns NO_POSITION (-1) here while the holder is not bound to a row, which
        // the position >= 0 check below rejects.
        int position = holder.getAdapterPosition();
        if (activity instanceof MainActivity && position >= 0 && adapterState.getItems().size() > position) {
            // The type is read from the live list at the current position, while the URL passed on
            // below comes from the feedItem captured when the listener was made.
            if (11 == ((HomeFragment.FeedItem)adapterState.getItems().get(position)).getType()) {
                MainActivity act = (MainActivity)activity;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(act), ThreadPools.io, CoroutineStart.DEFAULT, (scope, c) -> new PodcastFeedTabOpener(feedItem.getUrl(), act, AppHolder.getInstance().getTabPositions()[0]).open(c));
            } else if (12 == ((HomeFragment.FeedItem)adapterState.getItems().get(position)).getType()) {
                MainActivity act = (MainActivity)activity;
                MainActivity.openSearchTab(act, feedItem.getUrl(), AppHolder.getInstance().getTabPositions()[0], 0L);
            }
        }
    }
}
