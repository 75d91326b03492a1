/*
 * Shows a three-column grid: three placeholder cells, then one tile per MusicCatalog.PLAYLISTS
 * entry in array order. onViewCreated rebuilds the item list, hands it to a DownloadAdapter and
 * installs a click listener that maps a tile's position back to its catalog entry. Depending on
 * that entry's album text, a tap opens a search tab with a built query URL, opens a provider
 * search tab, or resolves a feed on a background coroutine. All three routes cast the host
 * activity to MainActivity.
 */
package app.download2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.AppConfig;
import app.util2.ThreadPools;
import app.download.model.MediaInfo;
import app.download.model.MusicCatalog;
import app.tracklist.TrackListFragment;
import app.ui.ItemClickCallback;
import app.ui.handlers.AppHolder;
import app.ui.handlers.Constants;
import app.ui.handlers.PodcastFeedTabOpener;
import app.ui.handlers.TrackLoadCallback;
import app.util2.AppUtils;
import com.cydaria.MainActivity;
import freemusic.player.R;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class DownloadFragment extends Fragment {
    public DownloadAdapter adapter;
    public LinkedHashMap viewCache = new LinkedHashMap();
    public ArrayList<DownloadItem> items = new ArrayList<>();

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        final FragmentActivity fragmentActivity = getActivity();
        // Rebuilt on each view creation, so coming back to the fragment does not append a second
        // copy of the tiles.
        this.items = new ArrayList<>();
        String string = fragmentActivity != null ? fragmentActivity.getString(R.string.not_youtube) : "";
        // Entries 0-2 all have view type 0, because the one-argument DownloadItem constructor also
        // sets 0. The adapter renders type 0 as an empty View, so these three cells fill the first
        // grid row.
        this.items.add(new DownloadItem(0, 0, getString(R.string.download_music), 0, null, string));
        this.items.add(new DownloadItem(1));
        this.items.add(new DownloadItem(2));
        int length = MusicCatalog.PLAYLISTS.length;
        // Ids start at 3 and rise by one per catalog entry, so each tile's id equals its position
        // and PLAYLISTS[k] sits at position k + 3.
        int i = 3;
        for (int index = 0; index < length; index++) {
            MusicCatalog catalog = MusicCatalog.instance;
            MediaInfo mediaInfo = MusicCatalog.PLAYLISTS[index];
            if (Objects.equals(mediaInfo.name, "Dropbox")) {
                // The entry matched by name becomes a type 6 tile with no title or path; the
                // adapter supplies its label and the click handler ignores it.
                this.items.add(new DownloadItem(i, 6, null, -1, null, null));
                i++;
            } else {
                // Other entries become type 3 tiles, with number stored as the fallback drawable
                // id and thumbNail as the artwork path.
                this.items.add(new DownloadItem(i, 3, mediaInfo.name, mediaInfo.number, mediaInfo.thumbNail, null));
                i++;
            }
        }
        Context context = requireContext();
        DownloadAdapter downloadAdapter = new DownloadAdapter(context, this, this.items);
        this.adapter = downloadAdapter;
        // With loadArtwork on, tiles whose thumbNail is blank show their drawable id instead of a
        // URL.
        downloadAdapter.loadArtwork = true;
        downloadAdapter.itemClickListener = new ItemClickCallback() {
            @Override // app.ui.ItemClickCallback
            public final void onItemClick(int position) {
                Activity activity = fragmentActivity;
                boolean alive = true;
                // The activity captured at setup is checked at click time, so nothing is opened on
                // a finishing or destroyed activity.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    alive = false;
                }
                // The first three entries are headers, not catalog playlists.
                if (alive && position - 3 >= 0) {
                    MusicCatalog catalog = MusicCatalog.instance;
                    // Example: a tap at position 5 reads PLAYLISTS[2]. NO_POSITION (-1) gives -4
                    // and is skipped by the test above.
                    final MediaInfo mediaInfo = MusicCatalog.PLAYLISTS[position - 3];
                    String name = mediaInfo.name;
                    if (name == null || !Objects.equals(name, "Dropbox")) {
                        // The album field holds the action target; when it is null or only
                        // whitespace, the tile's title (the entry's name) is used instead.
                        String url = mediaInfo.album;
                        boolean blank = true;
                        if (url != null) {
                            boolean allWhitespace = true;
                            for (int k = 0; k < url.length(); k++) {
                                if (!Character.isWhitespace(url.charAt(k))) {
                                    allWhitespace = false;
                                }
                            }
                            blank = allWhitespace;
                        }
                        if (blank) {
                            DownloadAdapter currentAdapter = DownloadFragment.this.adapter;
                            url = currentAdapter.items.get(position).title;
                        }
                        // Routes: an "htp_" prefix builds a search URL. An "http" URL that
                        // contains Constants.provider opens a provider search tab. Any other
                        // "http" URL is resolved as a feed, and any other text does nothing.
                        if (StringsKt.startsWith(url, "htp_", false)) {
                            final String status = mediaInfo.status;
                            String sort = (status == null || status.length() == 0) ? "popular" : mediaInfo.status;
                            final MainActivity mainActivity = (MainActivity) fragmentActivity;
                            // Example: "htp_jazz" gives the search text "jazz"; a bare "htp_"
                            // gives blank text, which selects the popular format below.
                            String searchText = StringsKt.replace(url, "htp_", "", false);
                            final int tab = AppHolder.getInstance().getTabPositions()[1];
                            final long retention = mediaInfo.expiry;
                            boolean searchBlank = true;
                            for (int k = 0; k < searchText.length(); k++) {
                                if (!Character.isWhitespace(searchText.charAt(k))) {
                                    searchBlank = false;
                                }
                            }
                            // Blank text fills popularUrlFormat with "1", "popular" and a date
                            // window from one year ago to today. Otherwise searchUrlFormat gets
                            // "1", the chosen sort, a two-year window and the search text, in that
                            // argument order.
                            String format = searchBlank ? String.format((String) AppConfig.popularUrlFormat.getValue(), Arrays.copyOf(new Object[]{"1", "popular", AppUtils.Companion.formatDate(AppUtils.Companion.addYears(new Date(), -1)), AppUtils.Companion.formatDate(new Date())}, 4)) : String.format((String) AppConfig.searchUrlFormat.getValue(), Arrays.copyOf(new Object[]{"1", sort, AppUtils.Companion.formatDate(AppUtils.Companion.addYears(new Date(), -2)), AppUtils.Companion.formatDate(new Date()), searchText}, 5));
                            // Below API 21, URLs for the host named here have every "https"
                            // replaced with "http".
                            if (Build.VERSION.SDK_INT < 21 && StringsKt.contains(format, ".hearthis.at", false)) {
                                format = StringsKt.replace(format, "https", "http", false);
                            }
                            // The arguments carry the built URL under keyword and the entry's
                            // expiry under retention, along with fixed type codes.
                            final Bundle args = new Bundle();
                            args.putString("keyword", format);
                            args.putLong("retention", retention);
                            args.putInt("type", 17);
                            args.putInt("sub_type", 10);
                            args.putInt("searchType", 11);
                            args.putInt("sub_type", 10);
                            TrackListFragment searchFragment = mainActivity.createSearchFragment();
                            searchFragment.setArguments(args);
                            searchFragment.setSourceCallback(new TrackLoadCallback(mainActivity));
                            // Like the other two routes, this one uses the tab at the second slot
                            // of AppHolder's tab positions.
                            mainActivity.showTabWithFragment(tab, searchFragment);
                        } else if (StringsKt.startsWith(url, "http", false)) {
                            if (StringsKt.contains(url, Constants.provider, false)) {
                                MainActivity mainActivity = (MainActivity) fragmentActivity;
                                long retention = mediaInfo.expiry;
                                MainActivity.openSearchTab(mainActivity, url, AppHolder.getInstance().getTabPositions()[1], retention);
                                return;
                            }
                            Activity hostActivity = fragmentActivity;
                            int tab = AppHolder.getInstance().getTabPositions()[1];
                            MainActivity mainActivity = (MainActivity) hostActivity;
                            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity);
                            // A separate copy is needed because url was reassigned above, and a
                            // lambda may only capture effectively final locals.
                            String feedUrl = url;
                            // The feed is opened on the ThreadPools.io context inside the
                            // activity's lifecycle scope, so the work runs off the main thread and
                            // is cancelled when that lifecycle is destroyed.
                            BuildersKt.launch(scope, ThreadPools.io, CoroutineStart.DEFAULT, (s, c) -> new PodcastFeedTabOpener(feedUrl, mainActivity, tab).open(c));
                        }
                    }
                }
            }
        };
        View child = view.findViewById(R.id.d_recycler);
        RecyclerView recyclerView = (RecyclerView) child;
        // With the default span size, each item takes one of the three cells in a row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(this.adapter);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.download_fragment, viewGroup, false);
    }
}
