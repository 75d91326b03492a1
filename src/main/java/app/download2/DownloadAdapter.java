/*
 * Turns a list of DownloadItem entries into RecyclerView rows whose layout and binding are chosen
 * by each item's viewType. onCreateViewHolder inflates a layout per type, the ViewHolder
 * constructor looks up only the views that type uses, and onBindViewHolder fills them from the
 * item at that position, loading artwork with Glide for type 3. Taps on tiles are forwarded as
 * adapter positions to itemClickListener, which the owner sets after construction.
 */
package app.download2;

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

import app.download.MediaUtils;
import app.download.ThemeColors;
import app.ui.ItemClickCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import freemusic.player.R;
import kotlin.text.StringsKt;

import java.util.List;

public final class DownloadAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final Fragment fragment;
    public final LayoutInflater inflater;
    /**
     * When true, type 3 tiles with a blank path show the item's imageRes drawable; when false, the
     * path-derived URL is always loaded.
     */
    public boolean loadArtwork;
    /**
     * Stored by reference, not copied: count, ids and view types are read from it live, so the
     * owner's edits to the list are what this adapter shows.
     */
    public final List<DownloadItem> items;
    public ItemClickCallback itemClickListener;

    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView artworkView;

        /**
         * Types 1 and 8 use the label layout, and only 8 also binds a subtitle. Types 3 and 6 use
         * the tile layout and are the only rows that get a click listener. Any other type leaves
         * titleView, subtitleView and artworkView null.
         */
        public ViewHolder(View view, int i) {
            super(view);
            if (!(i == 1 || i == 8)) {
                if (i == 3 || i == 6) {
                    this.titleView = (TextView) view.findViewById(R.id.gr_title);
                    this.artworkView = (ImageView) view.findViewById(R.id.gr_artwork);
                    view.setOnClickListener(this);
                }
                return;
            }
            if (i == 1) {
                this.titleView = (TextView) view.findViewById(R.id.lr_title);
                return;
            }
            this.titleView = (TextView) view.findViewById(R.id.lr_title);
            this.subtitleView = (TextView) view.findViewById(R.id.lr_subtitle);
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            ItemClickCallback itemClickCallback = DownloadAdapter.this.itemClickListener;
            if (itemClickCallback != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
                // removed, so the callback must reject negative positions; the fragment's listener
                // does this through its position - 3 >= 0 test.
                itemClickCallback.onItemClick(getAdapterPosition());
            }
        }
    }

    public DownloadAdapter(Context context, Fragment fragment, List<DownloadItem> list) {
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
        this.items = list;
        this.context = context;
        this.fragment = fragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final long getItemId(int i) {
        // Returns the item's own id; the fragment numbers its entries so that id equals position.
        return this.items.get(i).id;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        return this.items.get(i).viewType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Maps types to layouts: 0 gets a bare View with no content, 1 and 8 get the label layout,
        // 4 and 5 get the "more" layout, and 3, 6 and any unlisted type (such as 2 or 7) get the
        // tile layout. Passing attachToRoot false lets RecyclerView attach the row itself.
        if (i != 0) {
            if (i != 1) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                if (i == 8) {
                                    View itemView = this.inflater.inflate(R.layout.label_subtitle_recyclerview_item, viewGroup, false);
                                    return new ViewHolder(itemView, i);
                                }
                                View itemView = this.inflater.inflate(R.layout.genre_recyclerview_item, viewGroup, false);
                                return new ViewHolder(itemView, i);
                            }
                            View itemView = this.inflater.inflate(R.layout.genre_recyclerview_item, viewGroup, false);
                            return new ViewHolder(itemView, i);
                        }
                    }
                    View itemView = this.inflater.inflate(R.layout.more_recyclerview_item, viewGroup, false);
                    return new ViewHolder(itemView, i);
                }
                View itemView = this.inflater.inflate(R.layout.genre_recyclerview_item, viewGroup, false);
                return new ViewHolder(itemView, i);
            }
            View itemView = this.inflater.inflate(R.layout.label_subtitle_recyclerview_item, viewGroup, false);
            return new ViewHolder(itemView, i);
        }
        View view = new View(this.context);
        return new ViewHolder(view, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Dispatches on the holder's type so it matches the layout built in onCreateViewHolder;
        // types not handled below (0, 2, 7 and so on) bind nothing.
        int itemViewType = viewHolder.getItemViewType();
        boolean canLoad = true;
        if (itemViewType != 1) {
            if (itemViewType != 8) {
                if (itemViewType != 3) {
                    if (itemViewType != 4) {
                        if (itemViewType != 5) {
                            if (itemViewType == 6) {
                                TextView dropboxTitleView = viewHolder.titleView;
                                // Type 6 tiles always show this fixed label, and the item's own
                                // title is ignored.
                                dropboxTitleView.setText("Dropbox");
                                return;
                            }
                            return;
                        }
                    }
                    String moreTitle = this.items.get(i).title;
                    TextView moreTitleView = viewHolder.titleView;
                    moreTitleView.setText(moreTitle);
                    return;
                }
                String cleanTitle = MediaUtils.cleanTitle(this.items.get(i).title);
                String artworkUrl = this.items.get(i).path;
                // Local artwork paths are loaded as file URLs.
                if (!StringsKt.startsWith(artworkUrl, "https", false)) {
                    artworkUrl = "file://" + artworkUrl;
                }
                TextView genreTitleView = viewHolder.titleView;
                genreTitleView.setText(cleanTitle);
                Fragment fragment = this.fragment;
                // The title is set first. The Glide request is made only when the fragment is
                // attached and its activity is neither finishing nor destroyed; otherwise a
                // recycled tile keeps the image it already had.
                if (fragment != null && fragment.isAdded()) {
                    Activity activity = fragment.getActivity();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        canLoad = false;
                    }
                } else {
                    canLoad = false;
                }
                if (canLoad) {
                    // Source choice: loadArtwork true with a blank path loads the imageRes
                    // drawable id. loadArtwork false loads the URL even when the path is blank.
                    // Only loadArtwork true with a non-blank path falls through to the URL request
                    // below.
                    if (!this.loadArtwork || MediaUtils.isBlank(this.items.get(i).path)) {
                        RequestBuilder<Drawable> builder = Glide.with(this.fragment).load(this.loadArtwork ? Integer.valueOf(this.items.get(i).imageRes) : artworkUrl);
                        // centerCrop scales the image to fill the ImageView and crops the
                        // overflow; dontAnimate turns off Glide's transition animation.
                        RequestBuilder request = builder.centerCrop().dontAnimate();
                        ImageView imageView = viewHolder.artworkView;
                        request.into(imageView);
                        return;
                    }
                    RequestBuilder<Drawable> urlBuilder = Glide.with(this.fragment).load(artworkUrl);
                    RequestBuilder urlRequest = urlBuilder.centerCrop().dontAnimate();
                    ImageView imageView2 = viewHolder.artworkView;
                    urlRequest.into(imageView2);
                }
                return;
            } else {
                // Type 8: the title is tinted with the theme's background colour and the subtitle
                // with its text colour. Both are read at bind time, so rows bound later pick up
                // changed values.
                String labelTitle = this.items.get(i).title;
                String labelSubtitle = this.items.get(i).subtitle;
                TextView labelTitleView = viewHolder.titleView;
                labelTitleView.setText(labelTitle);
                TextView coloredTitleView = viewHolder.titleView;
                coloredTitleView.setTextColor(ThemeColors.backgroundColor);
                TextView labelSubtitleView = viewHolder.subtitleView;
                labelSubtitleView.setText(labelSubtitle);
                TextView coloredSubtitleView = viewHolder.subtitleView;
                coloredSubtitleView.setTextColor(ThemeColors.textColor);
                return;
            }
        }
        // Type 1 shows only a title, tinted like the type 8 title.
        String headerTitle = this.items.get(i).title;
        TextView headerTitleView = viewHolder.titleView;
        headerTitleView.setText(headerTitle);
        TextView coloredHeaderView = viewHolder.titleView;
        coloredHeaderView.setTextColor(ThemeColors.backgroundColor);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }
}
