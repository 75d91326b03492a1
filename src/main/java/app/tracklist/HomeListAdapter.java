/*
 * Binds a list of HomeItem rows to a RecyclerView, where each item's type field acts as the view
 * type: onCreateViewHolder picks the layout for it, ItemViewHolder looks up the matching title and
 * artwork views, and onBindViewHolder fills them. Type 0 gets an empty View, 1 is a text label, 2
 * and 6 artist cards, 3 and 4 genre cards, 5 a progress row, 7 and 8 playlist cards. Artwork goes
 * through Glide bound to the fragment and is skipped once the fragment is detached or its activity
 * is finishing or destroyed. Taps on card rows are reported by adapter position to
 * itemClickListener.
 */
package app.tracklist;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import freemusic.player.R;

import java.util.List;
import java.util.Objects;

import app.download.MediaUtils;
import app.home.HomeItem;

public final class HomeListAdapter extends RecyclerView.Adapter {

    /**
     * Read at click time, so it can be set after construction; while it is null, taps are dropped.
     */
    public HomeListAdapter.OnItemClickListener itemClickListener;
    /**
     * May be null: getItemCount then reports 0, and RecyclerView only asks for ids and types at
     * positions below that count.
     */
    public final List<HomeItem> items;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Gives Glide its lifecycle and is the object checked for being attached before each artwork
     * load.
     */
    public final Fragment fragment;

    public HomeListAdapter(Context context1, Fragment fragment1, List<HomeItem> items0) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context1, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment1, "fragment");
        LayoutInflater from = LayoutInflater.from(context1);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(from, "from(context)");
        inflater = from;
        items = items0;
        context = context1;
        fragment = fragment1;
    }

    @Override
    public final long getItemId(int position) {
        java.util.Objects.requireNonNull(items);
        return ((HomeItem) items.get(position)).id;
    }

    @Override
    public final int getItemViewType(int position) {
        java.util.Objects.requireNonNull(items);
        return ((HomeItem) items.get(position)).type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        HomeListAdapter.ItemViewHolder holder = (HomeListAdapter.ItemViewHolder) holder0;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        // Switches on the holder's view type, which came from getItemViewType when the holder was
        // created, so the branch matches the views the holder looked up.
        int type = holder.getItemViewType();
        switch (type) {
            case 1: {
                java.util.Objects.requireNonNull(items);
                String title = ((HomeItem) items.get(position)).title;
                TextView textView3 = holder.titleView;
                java.util.Objects.requireNonNull(textView3);
                textView3.setText(title);
                break;
            }
            case 2:
            case 6: {
                java.util.Objects.requireNonNull(items);
                String title = items.get(position).title;
                TextView textView1 = holder.titleView;
                java.util.Objects.requireNonNull(textView1);
                // Titles of card rows pass through MediaUtils.cleanTitle, while label rows of type
                // 1 show the raw title.
                textView1.setText(MediaUtils.cleanTitle(title));
                String imageUrl = items.get(position).url;
                Fragment fragment1 = fragment;
                boolean alive;
                // When the fragment is detached or its activity is going away the load is skipped,
                // and a recycled view keeps whatever artwork it last showed.
                if (fragment1 != null && fragment1.isAdded()) {
                    Activity activity = fragment1.getActivity();
                    alive = activity != null && !activity.isFinishing() && !activity.isDestroyed();
                } else {
                    alive = false;
                }
                if (!alive) {
                    break;
                }
                // A URL wins over the imageRes drawable id, and it is normalized through
                // MediaUtils before loading.
                if (imageUrl != null) {
                    String url = MediaUtils.normalizeUri(imageUrl);
                    ImageView imageView = holder.artworkView;
                    if (imageView != null) {
                        // Artist artwork is center-cropped, shows the album placeholder while
                        // loading and has no crossfade animation.
                        RequestBuilder requestBuilderApplied1 = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(fragment1).load(url).centerCrop()).placeholder(R.drawable.ic_album_white_36dp)).apply(new RequestOptions().dontAnimate());
                        requestBuilderApplied1.into(imageView);
                    }
                    break;
                }
                ImageView imageView = holder.artworkView;
                if (imageView != null) {
                    // Without a URL the item's imageRes resource id is loaded through Glide with
                    // the same crop and placeholder.
                    RequestBuilder requestBuilderApplied = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(fragment1).load(items.get(position).imageRes).centerCrop()).placeholder(R.drawable.ic_album_white_36dp)).apply(new RequestOptions().dontAnimate());
                    requestBuilderApplied.into(imageView);
                }
                break;
            }
            case 3:
            case 4: {
                java.util.Objects.requireNonNull(items);
                String title = items.get(position).title;
                TextView textView2 = holder.titleView;
                java.util.Objects.requireNonNull(textView2);
                textView2.setText(MediaUtils.cleanTitle(title));
                String url = items.get(position).url;
                Fragment fragment2 = fragment;
                boolean alive;
                if (fragment2 != null && fragment2.isAdded()) {
                    Activity activity = fragment2.getActivity();
                    alive = activity != null && !activity.isFinishing() && !activity.isDestroyed();
                } else {
                    alive = false;
                }
                if (!alive) {
                    break;
                }
                if (url != null) {
                    url = MediaUtils.normalizeUri(url);
                    ImageView imageView = holder.artworkView;
                    if (imageView != null) {
                        // Genre artwork from a URL is center-cropped with no placeholder.
                        RequestBuilder requestBuilderApplied = (RequestBuilder) ((RequestBuilder) Glide.with(fragment2).load(url).dontAnimate()).centerCrop();
                        requestBuilderApplied.into(imageView);
                    }
                    break;
                }
                ImageView imageView3 = holder.artworkView;
                // With no artwork view and no URL there is nothing to load.
                if (imageView3 == null) {
                    break;
                }
                RequestBuilder requestBuilderApplied0 = (RequestBuilder) Glide.with(fragment2).load(items.get(position).imageRes).dontAnimate();
                Objects.requireNonNull(requestBuilderApplied0);
                // A resource image is fitted inside the view rather than cropped, unlike the URL
                // case above.
                RequestBuilder rb0 = (RequestBuilder) requestBuilderApplied0.fitCenter();
                rb0.into(imageView3);
                break;
            }
            // The progress row has no data to bind.
            case 5: {
                break;
            }
            case 7:
            case 8: {
                java.util.Objects.requireNonNull(items);
                String title = MediaUtils.cleanTitle(items.get(position).title);
                TextView textView3 = holder.titleView;
                java.util.Objects.requireNonNull(textView3);
                textView3.setText(title);
                String url = items.get(position).url;
                Fragment fragment3 = fragment;
                boolean alive;
                if (fragment3 != null && fragment3.isAdded()) {
                    Activity activity = fragment3.getActivity();
                    alive = activity != null && !activity.isFinishing() && !activity.isDestroyed();
                } else {
                    alive = false;
                }
                if (!alive) {
                    break;
                }
                if (url != null) {
                    String artUrl = MediaUtils.normalizeUri(url);
                    RequestBuilder<Drawable> requestBuilderApplied0 = (RequestBuilder) Glide.with(fragment3).load(artUrl).dontAnimate();
                    ImageView artImg = holder.artworkView;
                    // Playlist rows need an artwork view: a layout without pl_artwork throws here.
                    java.util.Objects.requireNonNull(artImg);
                    requestBuilderApplied0.into(artImg);
                    break;
                }
                ImageView artImg = holder.artworkView;
                java.util.Objects.requireNonNull(artImg);
                // Clearing first cancels any Glide request still pending on this recycled view, so
                // a late URL load cannot replace the resource drawable set next.
                Glide.with(fragment3).clear(artImg);
                // The drawable is set directly from the item's imageRes, without going through
                // Glide.
                artImg.setImageDrawable(context.getResources().getDrawable(items.get(position).imageRes));
                break;
            }
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent0, int type) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent0, "parent");
        View v;
        HomeListAdapter.ItemViewHolder holder;
        switch (type) {
            // Type 0 gets a bare View with no layout, so it shows nothing and has no views to
            // bind.
            case 0: {
                Context ctx = context;
                v = new View(ctx);
                holder = this.new ItemViewHolder(v, type);
                break;
            }
            case 1: {
                // attachToRoot is false because RecyclerView adds the item view itself; the parent
                // is still passed so the layout params apply.
                v = inflater.inflate(R.layout.label_recyclerview_item, parent0, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "view");
                holder = this.new ItemViewHolder(v, type);
                break;
            }
            case 2:
            case 6: {
                v = inflater.inflate(R.layout.artists_home_item, parent0, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "view");
                holder = this.new ItemViewHolder(v, type);
                break;
            }
            case 3:
            case 4: {
                v = inflater.inflate(R.layout.genre_recyclerview_home_item, parent0, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "view");
                holder = this.new ItemViewHolder(v, type);
                break;
            }
            case 5: {
                v = inflater.inflate(R.layout.online_tracks_tab_progress, parent0, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "v");
                holder = this.new ItemViewHolder(v, type);
                break;
            }
            case 7:
            case 8: {
                v = inflater.inflate(R.layout.playlist_recyclerview_home_item, parent0, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "v");
                holder = this.new ItemViewHolder(v, type);
                break;
            }
            // Unknown types fall back to the genre layout, but ItemViewHolder looks up no views
            // for them and onBindViewHolder has no branch, so such rows stay as inflated.
            default: {
                v = inflater.inflate(R.layout.genre_recyclerview_home_item, parent0, false);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "view");
                holder = this.new ItemViewHolder(v, type);
            }
        }
        return holder;
    }

    @Override
    public final int getItemCount() {
        List<HomeItem> list = items;
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row, not an item id.
         */
        void onItemClick(int pos);
    }

    /**
     * An inner class, so the click handler reads the adapter's current itemClickListener.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public ImageView artworkView;

        public ItemViewHolder(View v, int type) {
            super(v);
            // Only the card types 2 and 6, 3 and 4, and 7 and 8 register this holder as click
            // listener; labels, the progress row and type 0 are not clickable.
            switch (type) {
                case 0: {
                    break;
                }
                case 1: {
                    this.titleView = v.findViewById(R.id.lr_title);
                    break;
                }
                case 2:
                case 6: {
                    this.titleView = v.findViewById(R.id.ar_title);
                    this.artworkView = v.findViewById(R.id.ar_artwork);
                    v.setOnClickListener(this);
                    break;
                }
                case 3:
                case 4: {
                    this.titleView = v.findViewById(R.id.gr_title);
                    this.artworkView = v.findViewById(R.id.gr_artwork);
                    v.setOnClickListener(this);
                    break;
                }
                case 5: {
                    break;
                }
                case 7:
                case 8: {
                    this.titleView = v.findViewById(R.id.pl_title);
                    this.artworkView = v.findViewById(R.id.pl_artwork);
                    v.setOnClickListener(this);
                    break;
                }
            }
        }

        @Override
        public final void onClick(View view) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
            // The position is taken at click time; NO_POSITION means the holder no longer maps to
            // a row in the adapter, and such taps are ignored.
            int pos = this.getAdapterPosition();
            HomeListAdapter.OnItemClickListener itemClickListener = HomeListAdapter.this.itemClickListener;
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(pos);
            }
        }
    }
}
