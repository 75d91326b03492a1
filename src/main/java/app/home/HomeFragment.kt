/*
 * Builds the home tab, which shows a sliding banner of five shortcut cards and a series of
 * horizontal lists: playlists, movie genres, artists, music genres, radio stations, podcast
 * sources and downloadable tracks. Most lists are built on the main thread in onViewCreated from
 * constant data or catalog objects. The artist list is read from the Room database on a background
 * dispatcher, then attached on the main thread. The download list starts empty and is handed to a
 * task on a shared executor. onViewCreated creates a repeating Timer and onDestroyView cancels it,
 * so those two calls mark the timer's lifetime.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.ui.tabs.TabCard
import app.track.MediaItem
import app.catalog.MusicCatalog
import app.model.ArtistArtwork
import app.movies.GenreIds
import app.radio.PlaylistTrackList
import app.util.AppUtils
import app.util2.PrefKeys
import app.util2.ThreadPools
import app.helper.AppHelpers
import app.ui2.NavigationClickListener
import app.ui2.ThemeType
import app.media.query.DatabaseProvider
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import app.menu.MenuUtils
import app.tasks.DownloadTracksTask
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.components.slidingpage.SlidingSplashView
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Arrays
import java.util.Timer

/**
 * Each list the tab shows is wired through setupRecyclerView or set up inline. The fragment keeps
 * no adapter references after onViewCreated returns.
 */
class HomeFragment : TabFragment() {

    /**
     * Fixed podcast sources shown in the downloads artist row, in this order. Genre labels repeat
     * (progressive, jazz, electronic and others appear more than once), so the string resource
     * does not identify an entry. The list is built once per fragment instance. Arrays.asList
     * gives a fixed-size list, and its elements are copied into the adapter with addAll.
     */
    private val podcasts = Arrays.asList(MediaSource(110, R.string.reggaeton, "https://images.hearthis.at/1/5/7/_/uploads/9274250/image_track/3880650/w300_h300_q70_----1571244937017.jpg", PrefKeys.reggaetonFeed.value),
            MediaSource(110, R.string.top, "https://images.hearthis.at/1/5/6/_/uploads/9339726/image_track/3706600/w300_h300_q70_----1568611775338.jpg", AppHelpers.topFeedUrl()),
            MediaSource(110, R.string.hip_hop, "https://images.hearthis.at/c/r/o/_/uploads/9108449/image_track/2190210/w300_h300_q70_m1532287530----cropped_1532287525128.jpg", PrefKeys.feedUrl("hh")),
            MediaSource(11, R.string.progressive, "https://is1-ssl.mzstatic.com/image/thumb/Music4/v4/92/20/37/92203723-c8af-39f7-f217-ce06b27dbfae/source/300x300bb.jpg", "https://gdjb.podbean.com/feed.xml"),
            MediaSource(110, R.string.dance, "https://images.hearthis.at/c/r/o/_/uploads/2605082/image_track/3066825/w300_h300_q70_m1557090527----cropped_1557090521636.jpg", PrefKeys.feedUrl("dn")),
            MediaSource(110, R.string.latin, "https://is1-ssl.mzstatic.com/image/thumb/Music128/v4/ed/63/e7/ed63e7c6-0fa9-8198-62db-225e102218fb/source/300x300bb.jpg", PrefKeys.feedUrl("la")),
            MediaSource(11, R.string.electronic, "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/da/ed/3c/daed3c79-a15d-0548-c84f-fda01cd441e7/source/300x300bb.jpg", "http://feeds.feedburner.com/GQPodcast"),
            MediaSource(11, R.string.house, "https://is4-ssl.mzstatic.com/image/thumb/Music124/v4/68/89/c2/6889c211-276f-65f8-d68e-f07bfec21864/source/300x300bb.jpg", "https://feed.pippa.io/public/shows/clublife-by-tiesto"),
            MediaSource(11, R.string.progressive, "https://is3-ssl.mzstatic.com/image/thumb/Music71/v4/7a/b5/36/7ab536ea-b805-059e-583e-9d25ab362a5b/source/300x300bb.jpg", "https://www.thisisdistorted.com/repository/xml/paulvandyk1446481004.xml"),
            MediaSource(110, R.string.trance, "https://is3-ssl.mzstatic.com/image/thumb/Music5/v4/96/4d/e6/964de643-6f12-b5db-29a2-7ecafed1b902/source/300x300bb.jpg", PrefKeys.feedUrl("tr")),
            MediaSource(11, R.string.electronic, "https://is2-ssl.mzstatic.com/image/thumb/Music127/v4/0e/b1/e5/0eb1e5fd-933c-6e33-7171-2974b8ab1890/source/300x300bb.jpg", "http://alisonwonderland.podtree.com/feed/podcast/"),
            MediaSource(110, R.string.progressive, "https://is5-ssl.mzstatic.com/image/thumb/Music4/v4/e2/0b/97/e20b9792-242f-fc29-996d-2b6d95017b42/source/300x300bb.jpg", "http://oakenfold.libsyn.com/rss"),
            MediaSource(11, R.string.trance, "https://is4-ssl.mzstatic.com/image/thumb/Music/v4/f1/ca/df/f1cadf93-78e8-5c33-e408-68fa6663c5d8/source/300x300bb.jpg", "http://static.aboveandbeyond.nu/grouptherapy/podcast.xml"),
            MediaSource(11, R.string.latin, "https://is2-ssl.mzstatic.com/image/thumb/Music/v4/fb/54/94/fb5494df-bf69-09d5-072e-7944d935c9e5/source/300x300bb.jpg", "http://www.toplatino.net/feed/podcast/"),
            MediaSource(110, R.string.jazz, "https://is4-ssl.mzstatic.com/image/thumb/Music114/v4/68/c8/e3/68c8e390-911b-e100-8ca1-13e8039b5ebe/source/300x300bb.jpg", PrefKeys.feedUrl("jz")),
            MediaSource(110, R.string.indie, "https://is5-ssl.mzstatic.com/image/thumb/Music62/v4/8a/ab/b2/8aabb2f0-a960-9cfc-0e16-a514fed4de7b/source/300x300bb.jpg", PrefKeys.feedUrl("in")),
            MediaSource(11, R.string.techno, "https://is2-ssl.mzstatic.com/image/thumb/Music128/v4/f5/19/d6/f519d651-2377-16a4-7f4b-83d1ee2c98cc/source/300x300bb.jpg", "https://www.techno-livesets.com/set/feed/podcast-sets/"),
            MediaSource(11, R.string.ambient, "https://is5-ssl.mzstatic.com/image/thumb/Music6/v4/ba/c8/73/bac87310-afe6-48c9-632e-cadc8674b95c/source/300x300bb.jpg", "http://ultimathule.info/xml/Ultima_Thule_Ambient_Music_Radio.xml"),
            MediaSource(11, R.string.rock, "https://is5-ssl.mzstatic.com/image/thumb/Music128/v4/89/45/e8/8945e808-071c-611a-ab55-d3f19c994756/source/300x300bb.jpg", "http://feeds.feedburner.com/nnfrock"),
            MediaSource(11, R.string.workout, "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/80/04/67/80046799-9403-757a-c9ea-b5321bb161dd/source/300x300bb.jpg", "http://podrunner.wm.wizzard.tv/rss"),
            MediaSource(11, R.string.jazz, "https://is4-ssl.mzstatic.com/image/thumb/Music62/v4/50/35/b8/5035b803-01a7-e5e6-0e5a-8aa69d7c9e97/source/300x300bb.jpg", "https://jazzandbeyond.podbean.com/feed.xml"),
            MediaSource(110, R.string.drum_bass, "https://is4-ssl.mzstatic.com/image/thumb/Music/v4/a7/ef/1a/a7ef1a4c-68a5-0d55-ccde-7dcf423ba5a7/source/300x300bb.jpg", PrefKeys.feedUrl("db")),
            MediaSource(11, R.string.ambient, "https://is4-ssl.mzstatic.com/image/thumb/Music71/v4/dd/ec/09/ddec096a-2430-69c0-c8f6-2b6ccfaa6efa/source/300x300bb.jpg", "http://musicforprogramming.net/rss.php"),
            MediaSource(11, R.string.jazz, "https://is2-ssl.mzstatic.com/image/thumb/Music111/v4/c2/b3/81/c2b3811e-ae8c-ebe1-4a3a-666e985c57fc/source/300x300bb.jpg", "http://bsj.podomatic.com/rss2.xml"),
            MediaSource(11, R.string.celtic, "https://is4-ssl.mzstatic.com/image/thumb/Music122/v4/20/fd/f6/20fdf61f-0a05-c579-8fe5-8171882501a5/source/300x300bb.jpg", "http://bellobard.libsyn.com/rss"),
            MediaSource(110, R.string.str_70_80_90, "https://is1-ssl.mzstatic.com/image/thumb/Music122/v4/e1/b2/cf/e1b2cfdc-ad9c-f632-eaf0-945ca0ed78c0/source/300x300bb.jpg", PrefKeys.feedUrl("78")),
            MediaSource(11, R.string.dubstep, "https://is3-ssl.mzstatic.com/image/thumb/Music128/v4/23/47/f7/2347f727-f2cb-06ce-de64-263962a980ea/source/600x600bb.jpg", "https://www.dubstep.fm/archive.xml"))
    /**
     * Bundled artist name and image pairs, 21 in all. loadArtists puts them ahead of the database
     * rows without removing duplicates, so a library artist with the same name shows up twice.
     */
    private val artists = listOf(
            ArtistArtwork("Ed Sheeran", "https://img.discogs.com/HayPSAzYLM04hoZN6kFtYb5TZcg=/600x337/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-2184482-1448446572-5052.jpeg.jpg"),
            ArtistArtwork("Camila Cabello", "https://img.discogs.com/HCVCeT_RE3jdbGK4cKHx4SU4Nuw=/600x600/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-3518183-1496688511-7158.png.jpg"),
            ArtistArtwork("Jason Derulo", "https://img.discogs.com/Sl5hfv4I945PCec0y08R9Yzz244=/500x376/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-1178339-1450875411-2527.jpeg.jpg"),
            ArtistArtwork("Taylor Swift", "https://img.discogs.com/zw9RCcRf8T96OC21_itDKd_W_sw=/600x396/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-1124645-1416508481-3136.jpeg.jpg"),
            ArtistArtwork("Katy Perry", "https://img.discogs.com/Dpwx5gXKMDw0ptucrXRJPhej6tU=/600x899/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-971243-1510929548-6547.jpeg.jpg"),
            ArtistArtwork("Luis Fonsi", "https://img.discogs.com/WNV7sv4W5E0hoL6uauCPhNyThDs=/600x600/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-170496-1452145906-9213.jpeg.jpg"),
            ArtistArtwork("Enrique Iglesias", "https://img.discogs.com/uMFfYD8xbIP5JRMAkz0YVQRWOLY=/600x640/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-87582-1472036691-6328.jpeg.jpg"),
            ArtistArtwork("Shakira", "https://img.discogs.com/kE419stSGlKdlvohH_LMxvaiu9k=/600x337/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-5530-1471976784-6092.jpeg.jpg"),
            ArtistArtwork("Drake", "https://img.discogs.com/88xJgkMMNUvkyGMCcfiELdx31fg=/fit-in/300x300/filters:strip_icc():format(jpeg):mode_rgb():quality(40)/discogs-images/A-151199-1511818420-6956.jpeg.jpg"),
            ArtistArtwork("Ozuna", "https://img.discogs.com/OFadmyM02LCtcxgPmBIe4twdGUc=/600x600/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-5395551-1553248082-4511.jpeg.jpg"),
            ArtistArtwork("J. Balvin", "https://img.discogs.com/BEFMcAFuV-DHGfNrgKsiilsb-Bo=/600x600/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-3460330-1452145541-2796.jpeg.jpg"),
            ArtistArtwork("Ariana Grande", "https://img.discogs.com/5qPv-I-rT-7F9GJKRrRfC5VMpBQ=/600x884/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-3310737-1536451321-9057.jpeg.jpg"),
            ArtistArtwork("Lady Gaga", "https://img.discogs.com/XKC3abbltc7MacYxgilda-K4bRU=/600x772/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-1103159-1561458489-5073.jpeg.jpg"),
            ArtistArtwork("Selena Gomez", "https://img.discogs.com/SSuFGnaq2L_5ChPeYjndg_VU80o=/600x600/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-1642600-1589467729-2326.jpeg.jpg"),
            ArtistArtwork("Dua Lipa", "https://img.discogs.com/DrwsAKbHUn1FcIxfdxdQTv0LgUg=/fit-in/600x600/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/R-14991944-1585595584-6323.jpeg.jpg"),
            ArtistArtwork("Black Eyed Peas", "https://img.discogs.com/IMig5I2-mXRVIwVe4sGnn7U2veI=/600x337/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-79759-1492193500-1119.jpeg.jpg"),
            ArtistArtwork("Sam Smith", "https://img.discogs.com/pcvbYXYIb96uEt57EoCVZW0mq_s=/600x400/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-1376377-1507505897-6645.jpeg.jpg"),
            ArtistArtwork("Travis Scott", "https://img.discogs.com/M6PtmLXDINa53mHMrWHnDlkyIxA=/600x899/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-2742944-1524585008-7178.jpeg.jpg"),
            ArtistArtwork("Sia", "https://img.discogs.com/0o25iGtU59tR1P6x_qHA9OOiYvI=/600x899/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-21991-1565444763-2343.jpeg.jpg"),
            ArtistArtwork("Megan Thee Stallion", "https://img.discogs.com/EdNdVY8CQCl5eCBqBRzSkDx6qDo=/600x888/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-7153956-1559837024-3504.jpeg.jpg"),
            ArtistArtwork("Metallica", "https://img.discogs.com/bM6UIFFR7TYuPUsZjgitgaKVpds=/600x435/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-18839-1555854164-2387.jpeg.jpg"))
    /**
     * Five banner shortcuts. The index given to each PlaylistShortcutAction (0 to 4) equals its
     * position here. Each action holds this fragment, because the list is built while the fragment
     * is constructed.
     */
    private val categories = listOf(TabCard(R.string.new_music, "https://i.ytimg.com/vi/G7KNmW9a75Y/hqdefault.jpg", PlaylistShortcutAction(this, 0)),
            TabCard(R.string.top_charts, "https://i.ytimg.com/vi/dPI-mRFEIH0/hqdefault.jpg", PlaylistShortcutAction(this, 1)),
            TabCard(R.string.party_time, "https://i.ytimg.com/vi/jzD_yyEcp0M/hqdefault.jpg", PlaylistShortcutAction(this, 2)),
            TabCard(R.string.top, "https://i.ytimg.com/vi/9fYSn4V2XkY/hqdefault.jpg", PlaylistShortcutAction(this, 3)),
            TabCard(R.string.workout, "https://i.ytimg.com/vi/wtFPIOV2bWM/hqdefault.jpg", PlaylistShortcutAction(this, 4)))
    /**
     * Set from R.id.splash in onViewCreated. If the layout has no such view it stays null and the
     * categories are never shown.
     */
    private var splashView: SlidingSplashView? = null
    private var currentPage = 0
    /**
     * Width in pixels of the default display, written in onViewCreated. It stays 0 when the
     * fragment has no context at that time.
     */
    private var screenWidth = 0
    /**
     * Holds a new Timer for each view. onDestroyView cancels it, because a Timer runs on its own
     * thread and keeps firing after the view is gone unless it is cancelled.
     */
    private var slideTimer: Timer? = null

    // Bundled artists followed by library artists that have artwork
    suspend fun loadArtists(allArtistsTitle: String): ArrayList<MediaItem> {
        // The cast to the implementation class is needed because CursorTask is given the DAO and
        // its database is read from trackDao.database.
        val trackDao = DatabaseProvider.database.trackDao() as TrackDaoImpl
        // Keeps only rows whose artist and artwork are both present and whose artwork is neither
        // empty nor 'no_art'. Grouping on the lowercased pair merges case variants: "ABC" and
        // "abc" with the same artwork give one row. The same artist with two different artwork
        // values gives two rows. The query has 0 bind arguments.
        val query = RoomSQLiteQuery.acquire("select artist, artist_art from track where artist is not null and artist_art is not null and artist_art != '' and artist_art != 'no_art' group by lower(artist), lower(artist_art)", 0)
        val signal = CancellationSignal()
        @Suppress("UNCHECKED_CAST")
        val dbArtists = CoroutinesRoom.execute(trackDao.database, false, signal, CursorTask(trackDao, query, 15)) as List<ArtistArtwork>
        // Bundled artists come first, then database artists. Only the database part is grouped.
        val allArtists = artists + dbArtists
        val items = ArrayList<MediaItem>()
        var id: Long
        // Under the Blue theme a leading "all artists" tile uses id 0 and a drawable instead of an
        // image URL, so real artists are numbered from 1. Example: 21 bundled plus 3 database
        // artists gives 25 items with ids 0 to 24 under Blue, and 24 items with ids 0 to 23
        // otherwise.
        if (AppUtils.getApp().theme() == ThemeType.Blue) {
            items.add(MediaItem(0L, 2, allArtistsTitle, R.drawable.all, null, "all_artists"))
            id = 1L
        } else {
            id = 0L
        }
        // Each id is the item's position in the returned list, and none of these items has a final
        // string argument.
        for (artist in allArtists) {
            items.add(MediaItem(id, 2, artist.name, 0, artist.artUrl, null))
            id += 1L
        }
        return items
    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * purge drops cancelled tasks and cancel stops any further runs. A run already in progress may
     * still finish. This happens before super so the timer stops while the view still exists.
     */
    override fun onDestroyView() {
        if (slideTimer != null) {
            slideTimer!!.purge()
            slideTimer!!.cancel()
        }
        super.onDestroyView()
    }

    /**
     * Changes the menu only when this fragment's tab, the first entry of tabOrder(), is the
     * current pager page. Otherwise the menu is left to whichever tab is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val activity: FragmentActivity? = activity
        if (activity != null && activity is MainActivity) {
            val mainActivity = activity as MainActivity?
            val viewPager = mainActivity!!.viewPager
            if (viewPager!!.currentItem == AppUtils.getApp().tabOrder()[0]) {
                // Group 0 is removed before the default items are added, so repeated prepare calls
                // do not stack duplicate entries.
                menu.removeGroup(0)
                MenuUtils.addDefaultItems(menu)
                (activity as MainActivity?)!!.updateMenuAccountIcon()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context: Context? = context
        // Without a context the display metrics are skipped and screenWidth keeps its previous
        // value.
        if (context != null) {
            val metrics = DisplayMetrics()
            val winMan = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = winMan.defaultDisplay
            display?.getMetrics(metrics)
            screenWidth = metrics.widthPixels
        }
        val activity: FragmentActivity? = activity
        splashView = view.findViewById(R.id.splash)
        if (splashView != null) {
            val splashAdapter = splashView!!.pagerAdapter
            // The banner gets the categories only when the view and its pager adapter both exist.
            // notifyDataSetChanged is needed because the items list is replaced directly.
            if (splashAdapter != null) {
                splashAdapter.items = categories
                splashAdapter.notifyDataSetChanged()
            }
        }
        // Assumes onDestroyView runs between two onViewCreated calls. Otherwise the earlier Timer
        // would be overwritten here without being cancelled.
        slideTimer = Timer()
        // First run after 12000 ms, then every 12000 ms. The task runs on the Timer's own thread,
        // not the main thread.
        slideTimer!!.schedule(TimerTaskRunner(this@HomeFragment, 0), 12000, 12000)
        val app = AppUtils.getApp()
        // Called before any list is built, so the lists below run after it returns.
        app.prepare()
        view.findViewById<View>(R.id.download_tracks_more).setOnClickListener(NavigationClickListener(7))
        // Twelve fixed playlist tiles with ids 0 to 11, each with a local drawable, no image URL
        // and an identifier string as the last argument. Span 1 gives a single horizontal row.
        setupRecyclerView(view, activity as MainActivity?, ArrayList(listOf(MediaItem(0, 7, getString(R.string.new_releases), R.drawable.playlist_new_releases, null, "PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth"), MediaItem(1, 7, getString(R.string.latin), R.drawable.playlist_latino, null, "PLw-VjHDlEOguFTtIGaVGb3q7WarCyqcru"), MediaItem(2, 7, getString(R.string.rock), R.drawable.playlist_rock, null, "PLRZlMhcYkA2EFveEFE_sJSKkAjmS0CKkD"), MediaItem(3, 7, getString(R.string.pop), R.drawable.playlist_pop, null, "PLMC9KNkIncKtPzgY-5rmhvj7fax8fdxoj"), MediaItem(4, 7, getString(R.string.rnb), R.drawable.playlist_rnb, null, "PLFbWuc6jwPGeqFkoDBq87CcmlurwrlEGv"), MediaItem(5, 7, getString(R.string.jazz), R.drawable.playlist_jazz, null, "PL8F6B0753B2CCA128"), MediaItem(6, 7, getString(R.string.classical), R.drawable.playlist_classical, null, "PLcGkkXtask_fpbK9YXSzlJC4f0nGms1mI"), MediaItem(7, 7, getString(R.string.country), R.drawable.playlist_country, null, "PL44FDB4C78F671EAD"), MediaItem(8, 7, getString(R.string.ambient), R.drawable.playlist_ambient, null, "PL290F940EDA519EB6"), MediaItem(9, 7, getString(R.string.chill_out), R.drawable.playlist_chillout, null, "PLMmqTuUsDkRICG_7HkmgGV081DGDjEFxe"), MediaItem(10, 7, getString(R.string.audio_books), R.drawable.playlist_audiobooks, null, "PLnkWWmhVvhc01Zdzs3dE27G6c5tWbd8oA"), MediaItem(11, 7, getString(R.string.more), R.drawable.playlist_more, null, "PLFgquLnL59alcyTM2lkWJU34KtfPXQDaX"))), R.id.popular_home_recycle_view, 1)
        // Thirty-six movie genre tiles with ids 1 to 36. Each thumbnail comes from a random id in
        // that genre's list, so the images change each time the view is created. random() throws
        // NoSuchElementException if a genre's id list is empty. Two tiles share the tv_show string
        // as their last argument.
        setupRecyclerView(view, activity as MainActivity?, listOf(MediaItem(1L, 8, getString(R.string.action_movies), 0, thumbnailUrl(GenreIds.actionMovieIds.random()), getString(R.string.action_movie)), MediaItem(2L, 8, getString(R.string.comedy_movies), 0, thumbnailUrl(GenreIds.comedyMovieIds.random()), getString(R.string.comedy_movie)), MediaItem(3L, 8, getString(R.string.christmas_movies), 0, thumbnailUrl(GenreIds.christmasMovieIds.random()), getString(R.string.christmas_movie)), MediaItem(4L, 8, getString(R.string.tv_shows_and_movies), 0, thumbnailUrl(GenreIds.tvShowsAndMoviesIds.random()), getString(R.string.tv_shows_and_movies)), MediaItem(5L, 8, getString(R.string.romance_movies), 0, thumbnailUrl(GenreIds.romanceMovieIds.random()), getString(R.string.romance_movie)), MediaItem(6L, 8, getString(R.string.zombie_movies), 0, thumbnailUrl(GenreIds.zombieMovieIds.random()), getString(R.string.zombie_movie)), MediaItem(7L, 8, getString(R.string.horror_movies), 0, thumbnailUrl(GenreIds.horrorMovieIds.random()), getString(R.string.horror_movie)), MediaItem(8L, 8, getString(R.string.romantic_comedy_movies), 0, thumbnailUrl(GenreIds.romanticComedyMovieIds.random()), getString(R.string.romantic_comedy_movie)), MediaItem(9L, 8, getString(R.string.post_apocalyptic_movies), 0, thumbnailUrl(GenreIds.postApocalypticMovieIds.random()), getString(R.string.post_apocalyptic_movie)), MediaItem(10L, 8, getString(R.string.disaster_movies), 0, thumbnailUrl(GenreIds.disasterMovieIds.random()), getString(R.string.disaster_movie)), MediaItem(11L, 8, getString(R.string.adventure_movies), 0, thumbnailUrl(GenreIds.adventureMovieIds.random()), getString(R.string.adventure_movie)), MediaItem(12L, 8, getString(R.string.fantasy_movies), 0, thumbnailUrl(GenreIds.fantasyMovieIds.random()), getString(R.string.fantasy_movie)), MediaItem(13L, 8, getString(R.string.sci_fi_movies), 0, thumbnailUrl(GenreIds.sciFiMovieIds.random()), getString(R.string.sci_fi_movie)), MediaItem(14L, 8, getString(R.string.thriller_movies), 0, thumbnailUrl(GenreIds.thrillerMovieIds.random()), getString(R.string.thriller_movie)), MediaItem(15L, 8, getString(R.string.drama_movies), 0, thumbnailUrl(GenreIds.dramaMovieIds.random()), getString(R.string.drama_movie)), MediaItem(16L, 8, getString(R.string.crime_movies), 0, thumbnailUrl(GenreIds.crimeMovieIds.random()), getString(R.string.crime_movie)), MediaItem(17L, 8, getString(R.string.ninja_movies), 0, thumbnailUrl(GenreIds.ninjaMovieIds.random()), getString(R.string.ninja_movie)), MediaItem(18L, 8, getString(R.string.martial_arts_movies), 0, thumbnailUrl(GenreIds.martialArtsMovieIds.random()), getString(R.string.martial_arts_movie)), MediaItem(19L, 8, getString(R.string.mystery_movies), 0, thumbnailUrl(GenreIds.mysteryMovieIds.random()), getString(R.string.mystery_movie)), MediaItem(20L, 8, getString(R.string.animation_movies), 0, thumbnailUrl(GenreIds.animationMovieIds.random()), getString(R.string.animation_movie)), MediaItem(21L, 8, getString(R.string.anime_movies), 0, thumbnailUrl(GenreIds.animeMovieIds.random()), getString(R.string.anime_movie)), MediaItem(22L, 8, getString(R.string.family_movies), 0, thumbnailUrl(GenreIds.familyMovieIds.random()), getString(R.string.family_movie)), MediaItem(23L, 8, getString(R.string.superhero_movies), 0, thumbnailUrl(GenreIds.superheroMovieIds.random()), getString(R.string.superhero_movie)), MediaItem(24L, 8, getString(R.string.shorts_movies), 0, thumbnailUrl(GenreIds.shortsMovieIds.random()), getString(R.string.shorts_movie)), MediaItem(25L, 8, getString(R.string.war_movies), 0, thumbnailUrl(GenreIds.warMovieIds.random()), getString(R.string.war_movie)), MediaItem(26L, 8, getString(R.string.western_movies), 0, thumbnailUrl(GenreIds.westernMovieIds.random()), getString(R.string.western_movie)), MediaItem(27L, 8, getString(R.string.documentary_movies), 0, thumbnailUrl(GenreIds.documentaryMovieIds.random()), getString(R.string.documentary_movie)), MediaItem(28L, 8, getString(R.string.tv_shows), 0, thumbnailUrl(GenreIds.tvShowIds.random()), getString(R.string.tv_show)), MediaItem(29L, 8, getString(R.string.tv_shows_playlists), 0, thumbnailUrl(GenreIds.tvShowPlaylistIds.random()), getString(R.string.tv_show)), MediaItem(30L, 8, getString(R.string.award_winning_movies), 0, thumbnailUrl(GenreIds.awardWinningMovieIds.random()), getString(R.string.award_winning_movie)), MediaItem(31L, 8, getString(R.string.oscar_winning_movies), 0, thumbnailUrl(GenreIds.oscarWinningMovieIds.random()), getString(R.string.oscar_winning_movie)), MediaItem(32L, 8, getString(R.string.sport_movies), 0, thumbnailUrl(GenreIds.sportMovieIds.random()), getString(R.string.sport_movie)), MediaItem(33L, 8, getString(R.string.indie_movies), 0, thumbnailUrl(GenreIds.indieMovieIds.random()), getString(R.string.indie_movie)), MediaItem(34L, 8, getString(R.string.old_movies), 0, thumbnailUrl(GenreIds.oldMovieIds.random()), getString(R.string.old_movie)), MediaItem(35L, 8, getString(R.string.musical_movies), 0, thumbnailUrl(GenreIds.musicalMovieIds.random()), getString(R.string.musical_movie)), MediaItem(36L, 8, getString(R.string.historical_movies), 0, thumbnailUrl(GenreIds.historicalMovieIds.random()), getString(R.string.historical_movie))), R.id.moviesRecyclerView, 1)
        // Read on the main thread before launching, because getString needs the fragment to be
        // attached, and inside the coroutine it may no longer be.
        val allArtists = getString(R.string.all_artists)
        // Scoped to the view's lifecycle, so the load is cancelled when the view is destroyed. The
        // database read runs on the shared dispatcher instead of the main thread.
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.dispatcher) {
            val artistItems = loadArtists(allArtists)
            // RecyclerView and adapter changes must happen on the main thread. activity was
            // captured before the launch, and setupRecyclerView checks it again for finishing or
            // destroyed.
            withContext(Dispatchers.Main) {
                setupRecyclerView(view, activity as MainActivity?, artistItems, R.id.artists_home_recycle_view, 1)
            }
        }
        // Builds 48 genre tiles from catalog indices 0 to 47, so MusicCatalog.genres must hold at
        // least 48 entries or an IndexOutOfBoundsException is thrown. Ids run 0 to 47 across both
        // loops because i is shared.
        val genres: MutableList<MediaItem> = ArrayList()
        var i: Long = 0
        for (a in 0..44) {
            val genre = MusicCatalog.genres[a]
            genres.add(MediaItem(i++, 3, genre.title, 0, genre.imageUrl, null))
        }
        // The last catalog entries are audiobook genres
        for (b in 45..47) {
            val genre = MusicCatalog.genres[b]
            genres.add(MediaItem(i++, 3, genre.title, 0, genre.imageUrl, "audiobooks"))
        }
        // Span 2 lays the genres out in two rows: 48 tiles fill 24 columns.
        setupRecyclerView(view, activity as MainActivity?, genres, R.id.genre_home_recycle_view, 2)
        // One tile per radio station, with ids counting from 0 in list order.
        val radioTracks = PlaylistTrackList.radioStations()
        val newTracks: MutableList<MediaItem> = ArrayList()
        var j: Long = 0
        for (track in radioTracks) {
            newTracks.add(MediaItem(j++, 6, track.title, 0, track.isLocalPath, null))
        }
        setupRecyclerView(view, activity as MainActivity?, newTracks, R.id.radio_home_recycle_view, 1)
        // The podcast row uses a plain horizontal LinearLayoutManager, not the grid from
        // setupRecyclerView, and has no click callback set here.
        val downloadsArtistsRecyclerView = view.findViewById<RecyclerView>(R.id.downloadsArtistsRecyclerView)
        val downloadTracksTitleLayout = view.findViewById<View>(R.id.downloadTracksTitleLayout)
        downloadsArtistsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val artistAdapter = ArtistCardAdapter()
        // The adapter's list is filled before the adapter is attached. The notify call after
        // attaching makes sure the first layout sees all entries.
        artistAdapter.items.addAll(podcasts)
        downloadsArtistsRecyclerView.adapter = artistAdapter
        downloadsArtistsRecyclerView.isNestedScrollingEnabled = false
        artistAdapter.notifyDataSetChanged()
        val rv = view.findViewById<RecyclerView>(R.id.downloadTracksRecyclerView)
        // This adapter starts empty and gets its tracks from the task started below. The grid is 3
        // rows tall and scrolls horizontally.
        val adapter = DownloadTrackAdapter(this@HomeFragment)
        rv.layoutManager = GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
        rv.adapter = adapter
        rv.isNestedScrollingEnabled = false
        adapter.notifyDataSetChanged()
        // Runs on the shared executor instead of the main thread. It receives the list view, the
        // title layout and the adapter, so it can update them when it finishes. It is not tied to
        // the view lifecycle.
        ThreadPools.executor.execute(DownloadTracksTask(21, rv, downloadTracksTitleLayout, adapter))
    }

    /**
     * Play state changes do not affect this tab.
     */
    override fun onPlaystateChanged() {}

    /**
     * Gives the list at resId a horizontal grid spanCount rows tall, and a HomeAdapter over items
     * with a click callback. It is used for every list except the podcast and download rows.
     */
    private fun setupRecyclerView(v: View, activity: MainActivity?, items: List<MediaItem?>, resId: Int, spanCount: Int) {
        // Returns without touching the view when the activity is missing or going away, leaving
        // that list with no layout manager or adapter.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val recyclerView = v.findViewById<RecyclerView>(resId)
        // With horizontal orientation, spanCount is the number of rows, so items fill columns top
        // to bottom before moving right.
        val gridLayoutManager = GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = gridLayoutManager
        val adapter: HomeAdapter? = if (activity != null) HomeAdapter(activity, this@HomeFragment, items) else null
        if (adapter != null) {
            // The callback wraps the same adapter it is set on, so clicks are handled with access
            // to that adapter's items.
            adapter.setClickCallback(SleepTimerTask(adapter))
        }
        recyclerView.adapter = adapter
        // Nested scrolling is turned off so this list does not take part in nested scrolling with
        // its parent.
        recyclerView.isNestedScrollingEnabled = false
    }

    companion object {
        @JvmField
        val featuredImageUrls = arrayOf(
            "https://images.hearthis.at/1/5/7/_/uploads/9360880/image_track/3902315/w500_h500_q70_----1571725620277.jpg",
            "https://images.hearthis.at/c/r/o/_/uploads/516230/image_track/3590742/w500_h500_q70_m1565617347----cropped_1565617332599.jpg",
            "https://images.hearthis.at/1/5/8/_/uploads/168570/image_track/4538406/w500_h500_q70_----1585946826025.jpg",
            "https://images.hearthis.at/1/5/6/_/uploads/8966915/image_track/3598490/w500_h500_q70_----1565892750264.jpg",
            "https://images.hearthis.at/1/5/7/_/uploads/1139688/image_track/3774492/w500_h500_q70_----1570531070398.jpg",
            "https://images.hearthis.at/1/5/6/_/uploads/9339726/image_track/3706600/w500_h500_q70_----1568611775338.jpg",
            "https://images.hearthis.at/c/r/o/_/uploads/970989/image_track/3094327/w400_h400_q70_m1558144972----cropped_1558144848855.jpg",
            "https://images.hearthis.at/1/5/5/_/uploads/9257843/image_track/3066843/w400_h400_q70_----1557089032077.jpg",
            "https://images.hearthis.at/c/r/o/_/uploads/168570/image_track/1736362/w400_q70_m1516848393----cropped_1516848389275.jpg")

        /**
         * Referencing the Options object forces its initialization when this companion is first
         * loaded.
         */
        init {
            Options
        }

        /**
         * Puts the given id between a fixed image host prefix and a fixed thumbnail file suffix,
         * with no escaping or checking. An empty id gives an address with an empty path segment.
         */
        @JvmStatic
        fun thumbnailUrl(id: String): String {
            return "https://i.ytimg.com/vi/" + id + "/mqdefault.jpg"
        }
    }
}
