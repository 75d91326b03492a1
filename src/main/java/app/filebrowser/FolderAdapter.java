/*
 * Backs a RecyclerView that lists one folder level of a file browser. pathMap maps each folder
 * path to its child entries. filter copies the children of currentPath that match a query into
 * items, and onBindViewHolder draws each row with its art, artist, a now-playing equalizer and a
 * selection check. Selection is kept as a set of paths in selected; the click listeners built at
 * bind time change it, and every bind reads it back. Those listeners and clearSelection post a
 * LibraryRefreshEvent. context is captured in onCreateViewHolder, so binding relies on a holder
 * having been created first.
 */
package app.filebrowser;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydaria.components.EqualizerView;
import com.cydaria.gui.mediabrowser.tabs.TabFragment;
import com.cydaria.playback.PlayerService;

import app.download.MediaUtils;
import app.events.LibraryRefreshEvent;
import app.model.TrackArtInfo;
import app.playback.PlayerBridge;
import app.track.TrackEntry;
import app.adapter.SelectionListener;

import freemusic.player.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FolderAdapter extends RecyclerView.Adapter implements SelectionListener {
    /**
     * Shared instance whose collectTrackIds the row menu uses to gather the track ids found under
     * a folder.
     */
    public static final FolderAdapter.FolderHelper helper = new FolderAdapter.FolderHelper();
    /**
     * Receives the adapter position of a tapped row; while it is null, row taps are ignored.
     */
    public FolderAdapter.FolderClickCallback listener;
    /**
     * Set from the parent in onCreateViewHolder and null until then; while null, art is not loaded
     * and a blank title would fail the not-null check.
     */
    public Context context;
    public final TabFragment tabFragment;
    /**
     * Key into pathMap whose children filter lists; a path absent from pathMap gives an empty
     * list.
     */
    public String currentPath;
    /**
     * Maps a folder path to its direct children; child folders are looked up again here by their
     * own path, so the map describes the whole tree.
     */
    public final Map<String, Set<FolderItem>> pathMap;
    /**
     * Receives the track ids picked through the add-to-playlist menu action.
     */
    public final Function1<Collection<Long>, Unit> selectionCallback;
    /**
     * Rows currently shown, in the iteration order of the source set; filter replaces them as a
     * whole on the main thread.
     */
    public final ArrayList<FolderItem> items;
    /**
     * Paths of the selected rows, keyed by path rather than position so that a selection survives
     * filtering and view recycling.
     */
    public final HashSet<String> selected;

    public FolderAdapter(TabFragment tabFragment, String currentPath, Map<String, ? extends Set<FolderItem>> pathMap, Function1<? super Collection<Long>, Unit> selectionCallback) {
        Intrinsics.checkNotNullParameter(tabFragment, "tabFragment");
        Intrinsics.checkNotNullParameter(pathMap, "pathMap");
        this.tabFragment = tabFragment;
        this.currentPath = currentPath;
        this.pathMap = (Map<String, Set<FolderItem>>) pathMap;
        this.selectionCallback = (Function1<Collection<Long>, Unit>) selectionCallback;
        this.items = new ArrayList<>();
        this.selected = new HashSet<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderAdapter.FolderViewHolder viewHolder = (FolderAdapter.FolderViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        FolderItem folderItem = (FolderItem) this.items.get(position);
        // A title that is blank after cleaning falls back to the localized unknown string.
        String title = MediaUtils.cleanTitle(folderItem.name);
        TextView nameText = viewHolder.nameText;
        if (MediaUtils.isBlank(title)) {
            Context context2 = this.context;
            Intrinsics.checkNotNull(context2);
            title = context2.getString(R.string.unknown);
        }
        nameText.setText(title);
        boolean isFile = ItemType.FILE == folderItem.fileType;
        // the art is only loaded while the hosting activity is still alive
        Context context3 = this.context;
        boolean canLoad;
        if (context3 != null) {
            if (context3 instanceof Activity) {
                Activity activity = (Activity) context3;
                canLoad = !(activity.isFinishing() || activity.isDestroyed());
            } else {
                canLoad = true;
            }
        } else {
            canLoad = false;
        }
        if (canLoad) {
            Context context4 = this.context;
            if (context4 != null) {
                boolean stillAlive;
                if (context4 instanceof Activity) {
                    Activity activity2 = (Activity) context4;
                    stillAlive = !(activity2.isFinishing() || activity2.isDestroyed());
                } else {
                    stillAlive = true;
                }
                if (stillAlive) {
                    TrackArtInfo artInfo = folderItem.mediaInfo;
                    // A null album art makes Glide show the placeholder, and loading into iconView
                    // replaces whatever a recycled holder showed before.
                    com.bumptech.glide.Glide.with(context4)
                            .load(artInfo != null ? artInfo.getAlbumArt() : null).placeholder(R.drawable.art1).into(viewHolder.iconView);
                }
            }
        }
        // Thumbnail layers are shown for folders only.
        boolean showThumbnail = !isFile;
        applyVisibility(showThumbnail, viewHolder.thumbnail);
        applyVisibility(showThumbnail, viewHolder.thumbnailBackground);
        View layoutEq = viewHolder.root.findViewById(R.id.layout_eq);
        View eqView = viewHolder.root.findViewById(R.id.equalizer_view);
        Intrinsics.checkNotNullExpressionValue(eqView, "holder.view.findViewById(R.id.equalizer_view)");
        EqualizerView equalizer = (EqualizerView) eqView;
        PlayerService service = PlayerBridge.currentService;
        TrackEntry currentTrack;
        String playingPath;
        // playingPath is the current track's video id, compared below as a file path; it is null
        // when there is no service or no current track.
        if (service != null && (currentTrack = service.getCurrentTrack()) != null) {
            playingPath = currentTrack.getVideoId();
        } else {
            playingPath = null;
        }
        // A row counts as playing when the track is the item itself or lies anywhere below it. For
        // path /music/rock the prefix is /music/rock/, so /music/rock/a.mp3 matches while
        // /music/rocker/b.mp3 does not.
        if (playingPath != null && (playingPath.equals(folderItem.path)
                || playingPath.startsWith(folderItem.path.endsWith("/") ? folderItem.path : folderItem.path + "/"))) {
            PlayerService service2 = PlayerBridge.currentService;
            // The equalizer animates only while playback is running; a paused match collapses the
            // bars and hides them.
            if (service2 != null && service2.isPlaying()) {
                layoutEq.setVisibility(View.VISIBLE);
                equalizer.startAnimation();
                equalizer.setVisibility(View.VISIBLE);
            } else {
                layoutEq.setVisibility(View.INVISIBLE);
                equalizer.collapseBars();
                equalizer.setVisibility(View.INVISIBLE);
            }
        } else {
            layoutEq.setVisibility(View.INVISIBLE);
            equalizer.collapseBars();
            equalizer.setVisibility(View.INVISIBLE);
        }
        // Selection takes priority over playback: a selected row shows the check and hides the
        // equalizer even if it is playing. Both branches set the icon visibility because holders
        // are recycled.
        if (this.selected.contains(folderItem.path)) {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            viewHolder.checkedIcon.setVisibility(View.VISIBLE);
            layoutEq.setVisibility(View.INVISIBLE);
            equalizer.collapseBars();
            equalizer.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
        }
        // Folders clear the description so that a recycled holder does not keep a file's artist.
        if (isFile) {
            TextView descriptionText = viewHolder.descriptionText;
            TrackArtInfo mediaInfo = folderItem.mediaInfo;
            descriptionText.setText(mediaInfo != null ? mediaInfo.getArtist() : null);
        } else {
            viewHolder.descriptionText.setText(null);
        }
        ImageView iconView = viewHolder.iconView;
        View checkedIcon = viewHolder.checkedIcon;
        // Listeners are rebuilt on every bind so that they capture this row's item and views. The
        // checked icon deselects, the plain icon selects through mode 0, and the more button opens
        // the menu.
        checkedIcon.setOnClickListener(new FolderItemClickListener(this, folderItem, iconView, checkedIcon, isFile, viewHolder, layoutEq, equalizer));
        QueueItemClickListener selectListener = new QueueItemClickListener(this, folderItem, checkedIcon, iconView, viewHolder, layoutEq, equalizer, 0);
        viewHolder.iconView.setOnClickListener(selectListener);
        viewHolder.root.findViewById(R.id.more).setOnClickListener(new FolderMoreClickListener(this, isFile, folderItem));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflating also records the parent's context for later binds.
        View inflate = LayoutInflater.from(this.context = parent.getContext()).inflate(R.layout.folder_tab_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "v");
        return new FolderAdapter.FolderViewHolder(inflate);
    }

    @Override
    public final void clearSelection() {
        // Rebinds every row after clearing the selection, then posts a LibraryRefreshEvent.
        this.selected.clear();
        notifyDataSetChanged();
        FolderHelper.post(new LibraryRefreshEvent());
    }

    /**
     * Lists the entries of currentPath whose name contains query, ignoring case; a null or empty
     * query lists them all. It may run off the main thread, so the rows are swapped on the main
     * thread.
     */
    public final void filter(String query) {
        // Reading pathMap and building result happen on the calling thread; only the swap of items
        // is posted.
        Set<FolderItem> entries = this.pathMap.get(this.currentPath);
        ArrayList<FolderItem> result = new ArrayList<>();
        if (entries != null) {
            // Lowercasing with Locale.ROOT keeps matching independent of the device language. For
            // example, the query Rock becomes rock and matches Classic ROCK.
            String needle = query == null ? "" : query.toLowerCase(Locale.ROOT);
            for (FolderItem entry : entries) {
                if (needle.isEmpty() || entry.name.toLowerCase(Locale.ROOT).contains(needle)) {
                    result.add(entry);
                }
            }
        }
        // items is only changed on the main thread, where RecyclerView reads it; a filter posted
        // later replaces this result.
        new Handler(Looper.getMainLooper()).post(() -> {
            this.items.clear();
            this.items.addAll(result);
            notifyDataSetChanged();
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the view's layout space, so rows stay aligned.
     */
    public final void applyVisibility(boolean isVisible, View view) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View root;
        public final TextView nameText;
        public final TextView descriptionText;
        public final ImageView iconView;
        public final View checkedIcon;
        public final View thumbnail;
        public final View thumbnailBackground;

        public FolderViewHolder(View v) {
            super(v);
            this.root = v;
            // Views are looked up once per holder and reused across binds.
            View findViewById = this.itemView.findViewById(R.id.ff_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.ff_name)");
            this.nameText = (TextView) findViewById;
            View findViewById2 = this.itemView.findViewById(R.id.ff_description);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.ff_description)");
            this.descriptionText = (TextView) findViewById2;
            View findViewById3 = this.itemView.findViewById(R.id.ff_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.ff_icon)");
            this.iconView = (ImageView) findViewById3;
            View findViewById4 = this.itemView.findViewById(R.id.ff_checked_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.ff_checked_icon)");
            this.checkedIcon = findViewById4;
            View findViewById5 = this.itemView.findViewById(R.id.ff_file_type_thumbnail);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.ff_file_type_thumbnail)");
            this.thumbnail = findViewById5;
            View findViewById6 = this.itemView.findViewById(R.id.ff_file_type_thumbnail_background);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.…ype_thumbnail_background)");
            this.thumbnailBackground = findViewById6;
            // A tap on the whole row goes to onClick below; taps on the icons and the more button
            // are handled by the listeners set at bind time.
            this.itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // NO_POSITION (-1) is returned while the holder is being removed or the data set is
            // changing; such taps are dropped.
            int position = getAbsoluteAdapterPosition();
            FolderAdapter.FolderClickCallback listener = FolderAdapter.this.listener;
            if (listener != null && position != -1) {
                listener.onItemClick(position);
            }
        }
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface FolderClickCallback {
        void onItemClick(int position);
    }

    public static final class FolderHelper {
        /**
         * For root /a holding file x (id 5) and folder /a/b holding file y (id 7), the result is
         * [5, 7]: /a is read first, and /a/b is queued and read after it. Files without mediaInfo
         * and paths missing from the map are skipped. Ids are not de-duplicated, and with no
         * visited set the map must never lead a folder back to itself.
         */
        public final List<Long> collectTrackIds(FolderItem folderItem, Map<String, ? extends Set<FolderItem>> map) {
            Intrinsics.checkNotNullParameter(map, "map");
            ArrayList<Long> ret = new ArrayList<>();
            ArrayDeque<String> arrayDeque = new ArrayDeque<>();
            arrayDeque.add(folderItem.path);
            // walks the folder tree breadth-first, collecting the ids of all files below it
            while (!arrayDeque.isEmpty()) {
                // pop takes from the head and add appends to the tail, which gives the
                // breadth-first order.
                Set<FolderItem> list = (Set<FolderItem>) map.get(arrayDeque.pop());
                if (list != null) {
                    for (FolderItem it : list) {
                        if (it.fileType == ItemType.FOLDER) {
                            arrayDeque.add(it.path);
                            continue;
                        }
                        TrackArtInfo mediaInfo = it.mediaInfo;
                        if (mediaInfo != null) {
                            ret.add(Long.valueOf(mediaInfo.getId()));
                        }
                    }
                }
            }
            return ret;
        }

        /**
         * Posts on the default EventBus; clearSelection uses it to post LibraryRefreshEvent.
         */
        public static final void post(Object event) {
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
    }
}
