package app.tracklist;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydaria.MainActivity;
import app.ui.handlers.AppHolder;

/**
 * Binds a feed row's click to a search in MainActivity; the search text is the imageUrl of the
 * feed item captured at bind.
 */
public final class DownloadClickListener implements View.OnClickListener {

    public final HomeFragment.FeedItem feedItem;
    public final HomeFragment.ArtistViewHolder holder;
    public final HomeFragment.DownloadFeedAdapter adapterState;
    public final HomeFragment fragment;

    public DownloadClickListener(HomeFragment fragment0, HomeFragment.ArtistViewHolder holder0, HomeFragment.DownloadFeedAdapter adapter, HomeFragment.FeedItem feed) {
        fragment = fragment0;
        holder = holder0;
        adapterState = adapter;
        feedItem = feed;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = this.fragment;
        RecyclerView.ViewHolder holder = this.holder;
        HomeFragment.DownloadFeedAdapter adapterState = this.adapterState;
        HomeFragment.FeedItem feedItem = this.feedItem;
        a8.i_2.f(fragment, "this$0");
        a8.i_2.f(holder, "$holder");
        a8.i_2.f(adapterState, "this$1");
        a8.i_2.f(feedItem, "$downloadFeedItem");
        FragmentActivity activity = fragment.l();
        // Read at click time; a negative position or one past the list end is ignored.
        int position = holder.getAdapterPosition();
        // Only a MainActivity host can run the search; any other activity does nothing.
        if (activity instanceof MainActivity && position >= 0 && adapterState.items.size() > position) {
            // The branch follows the view type currently at the clicked position: 11 searches by
            // artist, 12 by keyword; other types do nothing.
            if (11 == ((HomeFragment.FeedItem)adapterState.items.get(position)).viewType) {
                MainActivity act = (MainActivity)activity;
                act.searchArtist(feedItem.imageUrl);
            } else if (12 == ((HomeFragment.FeedItem)adapterState.items.get(position)).viewType) {
                MainActivity act = (MainActivity)activity;
                // getRegions() must return at least one element, or indexing [0] throws.
                act.searchByKeyword(feedItem.imageUrl, AppHolder.getInstance().getRegions()[0]);
            }
        }
    }
}
