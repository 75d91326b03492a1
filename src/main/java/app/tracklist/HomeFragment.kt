/*
 * Builds the home tab: it inflates the layout, fills a carousel that a Timer advances every 12
 * seconds, and binds several horizontal RecyclerView grids of HomeItem rows (playlists, movie
 * categories, artists, genres, albums), a row of feed cards and a grid of tracks. Each HomeItem
 * carries a type code and an extra value, and ArtistClickListener reads both at tap time to choose
 * between the artists activity, a playlist opener and a search tab. Most rows are built from fixed
 * data on the main thread, while the artist row is read from the Room track table on
 * ThreadPools.dispatcher and bound back on the main thread. The property lists artists,
 * downloadFeedItems and splashItems are built when the fragment object is constructed, before
 * onViewCreated reads them. The timer created in onViewCreated is cancelled in onDestroyView.
 */
package app.tracklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.YouTubeArtistsActivity
import com.cydaria.components.options.Options
import com.cydaria.components.slidingpage.SlidingSplashView
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import com.cydaria.view.CircleProgressBar
import com.bumptech.glide.Glide
import freemusic.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Arrays
import java.util.Timer
import java.util.TimerTask
import app.util.AppHelpers
import app.download.AppConfig
import app.util2.ThreadPools
import app.ui.handlers.ActionClickHandler
import app.ui.handlers.AppHolder
import app.ui.handlers.AppTheme
import app.model.ArtistArtwork
import app.carousel.CarouselItem
import app.carousel.CarouselPagerAdapter
import app.download.model.MediaInfo
import app.download.model.MusicCatalog
import app.storage.LibraryRepository
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.support.MenuHelper
import app.dispatch.ViewUpdateRunnable
import app.youtube.Track
import app.home.HomeItem
import com.bumptech.glide.request.RequestOptions
import app.artist.tasks.ActionClickListener
import app.ui.handlers.PlaylistSearchTabOpener
import app.ui.handlers.PodcastFeedTabOpener

/**
 * Each row list is handed to setupRecyclerView together with a span count: 1 gives a single
 * horizontal row, 2 gives two stacked rows that scroll sideways together.
 */
class HomeFragment : TabFragment() {

    /**
     * Kept in a field so the timer task, which runs on the Timer's own thread, can read the page
     * count and post page changes; it is null until onViewCreated finds the splash view.
     */
    var splashView: SlidingSplashView? = null
    /**
     * Index of the carousel page the timer last chose. The timer thread writes it and the runnable
     * posted to the main looper reads it when that runnable runs, so the page shown is whatever
     * value is current at that moment.
     */
    var currentPage = 0
    /**
     * Created anew on each onViewCreated call and cancelled in onDestroyView; between those two
     * calls it drives the carousel.
     */
    var timer: Timer? = null
    /**
     * Display width in pixels, read in onViewCreated. It stays 0 when there is no context, and
     * TrackAdapter treats 0 as the signal to keep the card width from the layout file.
     */
    var screenWidth = 0

    /**
     * Only inflates; attachToRoot is false because the fragment manager adds the returned view to
     * the container itself, and all wiring happens in onViewCreated once the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Wires the whole screen in a fixed order: screen width first, since TrackAdapter reads it
     * when it creates holders; then the carousel and its timer; then each row in turn. The artist
     * row is the only one filled asynchronously, so it can appear after the others.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context: Context? = getContext()
        if (context != null) {
            val metrix: DisplayMetrics = DisplayMetrics()
            // The window manager is taken from the application context, so this lookup does not
            // depend on the fragment's activity.
            val wm: WindowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display: Display? = wm.defaultDisplay
            // When no default display is returned, getMetrics is skipped and widthPixels keeps the
            // 0 of the freshly built DisplayMetrics.
            display?.getMetrics(metrix)
            screenWidth = metrix.widthPixels
        }
        // A null activity yields null here, and setupRecyclerView then returns early for every
        // row, so those rows get no adapter; a non-null activity of another class would make this
        // cast throw.
        val activity: MainActivity? = this.activity as MainActivity?
        splashView = view.findViewById<SlidingSplashView?>(R.id.splash) as SlidingSplashView?
        val spash: SlidingSplashView? = splashView
        if (spash != null) {
            // The carousel adapter's items are replaced by splashItems, which already exist from
            // construction, and notifyDataSetChanged makes the pager rebuild its pages. If the
            // pager has no adapter, the ?. calls skip both steps.
            val carouselAdapter: CarouselPagerAdapter? = spash.pagerAdapter
            carouselAdapter?.items = splashItems
            carouselAdapter?.notifyDataSetChanged()
        }
        // java.util.Timer runs its tasks on a single background thread of its own, which is why
        // the page change below is posted to the main looper instead of being applied directly.
        timer = Timer()
        // First run after 12000 ms, then repeated 12000 ms after each run, so each carousel page
        // stays for about 12 seconds.
        timer!!.schedule(
            object : TimerTask() {
                override fun run() {
                    // Advances and wraps the page index. With a count of 10 and currentPage 9, (9
                    // + 1) % 10 gives 0, returning to the first page. When splashView is null the
                    // divisor falls back to 1, so the result is 0.
                    currentPage = (currentPage + 1) % (splashView?.count ?: 1)
                    // A new Handler on the main looper is made on each tick; the ViewPager must
                    // only be changed from the main thread.
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post { splashView?.viewPager?.currentItem = currentPage }
                }
            },
            12000,
            12000
        )

        // initialize is called on the application object here, before any row below is bound and
        // so before any click handler reads tabPositions from it.
        val applicationCache: com.cydaria.BaseApplication = AppHolder.getInstance()
        applicationCache.initialize()
        view.findViewById<View>(R.id.download_tracks_more).setOnClickListener(ActionClickHandler(this, 5))

        // Playlist row: every entry has type 7, a drawable resource as image, no thumbnail URL,
        // and a playlist id as its last argument. ArtistClickListener turns a tap on a type 7
        // entry into a PlaylistSearchTabOpener call with that id and the entry's title. Ids run 0
        // to 11 in the order shown.
        val playlistItemDueces1 = ArrayList<HomeItem>()
        val newReleasesNData = getString(R.string.new_releases)
        // HomeItem arguments follow one order throughout this file: id, type, title, drawable
        // resource (0 when unused), thumbnail URL, extra.
        playlistItemDueces1.add(HomeItem(0, 7, newReleasesNData, R.drawable.playlist_new_releases, null, "PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth"))
        val latinNData = getString(R.string.latin)
        playlistItemDueces1.add(HomeItem(1, 7, latinNData, R.drawable.playlist_latino, null, "PLw-VjHDlEOguFTtIGaVGb3q7WarCyqcru"))
        val rockNData = getString(R.string.rock)
        playlistItemDueces1.add(HomeItem(2, 7, rockNData, R.drawable.playlist_rock, null, "PLRZlMhcYkA2EFveEFE_sJSKkAjmS0CKkD"))
        val popNData = getString(R.string.pop)
        playlistItemDueces1.add(HomeItem(3, 7, popNData, R.drawable.playlist_pop, null, "PLMC9KNkIncKtPzgY-5rmhvj7fax8fdxoj"))
        val rnbNData = getString(R.string.rnb)
        playlistItemDueces1.add(HomeItem(4, 7, rnbNData, R.drawable.playlist_rnb, null, "PLFbWuc6jwPGeqFkoDBq87CcmlurwrlEGv"))
        val jazzNData = getString(R.string.jazz)
        playlistItemDueces1.add(HomeItem(5, 7, jazzNData, R.drawable.playlist_jazz, null, "PL8F6B0753B2CCA128"))
        val classicalNData = getString(R.string.classical)
        playlistItemDueces1.add(HomeItem(6, 7, classicalNData, R.drawable.playlist_classical, null, "PLcGkkXtask_fpbK9YXSzlJC4f0nGms1mI"))
        val countryNData = getString(R.string.country)
        playlistItemDueces1.add(HomeItem(7, 7, countryNData, R.drawable.playlist_country, null, "PL44FDB4C78F671EAD"))
        val ambientNData = getString(R.string.ambient)
        playlistItemDueces1.add(HomeItem(8, 7, ambientNData, R.drawable.playlist_ambient, null, "PL290F940EDA519EB6"))
        val chillOutNData = getString(R.string.chill_out)
        playlistItemDueces1.add(HomeItem(9, 7, chillOutNData, R.drawable.playlist_chillout, null, "PLMmqTuUsDkRICG_7HkmgGV081DGDjEFxe"))
        val audioBooksNData = getString(R.string.audio_books)
        playlistItemDueces1.add(HomeItem(10, 7, audioBooksNData, R.drawable.playlist_audiobooks, null, "PLnkWWmhVvhc01Zdzs3dE27G6c5tWbd8oA"))
        val moreNData = getString(R.string.more)
        playlistItemDueces1.add(HomeItem(11, 7, moreNData, R.drawable.playlist_more, null, "PLFgquLnL59alcyTM2lkWJU34KtfPXQDaX"))
        // Span count 1 lays the twelve playlists out in one horizontal row.
        setupRecyclerView(view, activity, playlistItemDueces1, R.id.popular_home_recycle_view, 1)

        // Movie row: every entry has type 8, drawable 0, a thumbnail built from a token drawn at
        // random from its own AppHelpers list, and a search string as extra. Ids run 1 to 36.
        // Because random() runs on each onViewCreated, the thumbnail can change each time the view
        // is rebuilt; each token list must be non-empty, as Kotlin's random() throws
        // NoSuchElementException on an empty collection.
        val movieItemDueces = ArrayList<HomeItem>()
        val ActionMDatas = getString(R.string.action_movies)
        val ActionMThumbnails: String = youtubeThumbnail(AppHelpers.tokensOne.random())
        val ActionMovieDatas = getString(R.string.action_movie)
        // A tap on a type 8 entry opens a search tab with the extra as query, so the third string
        // of each block is what gets searched, while the first is only the label.
        movieItemDueces.add(HomeItem(1,  8, ActionMDatas, 0, ActionMThumbnails, ActionMovieDatas))
        val ComedyMDatas = getString(R.string.comedy_movies)
        val ComedyMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwo.random())
        val ComedyMovieDatas = getString(R.string.comedy_movie)
        movieItemDueces.add(HomeItem(2,  8, ComedyMDatas, 0, ComedyMThumbnails, ComedyMovieDatas))
        val christmasMDatas = getString(R.string.christmas_movies)
        val christmasMThumbnails: String = youtubeThumbnail(AppHelpers.tokensThree.random())
        val christmasMovieDatas = getString(R.string.christmas_movie)
        movieItemDueces.add(HomeItem(3,  8, christmasMDatas, 0, christmasMThumbnails, christmasMovieDatas))
        val ShortMDatas = getString(R.string.tv_shows_and_movies)
        val ShortMThumbnails: String = youtubeThumbnail(AppHelpers.tokensFour.random())
        // For this entry the label and the query come from the same string resource.
        val ShortMovieDatas = getString(R.string.tv_shows_and_movies)
        movieItemDueces.add(HomeItem(4,  8, ShortMDatas, 0, ShortMThumbnails, ShortMovieDatas))
        val romanceMDatas = getString(R.string.romance_movies)
        val romanceMThumbnails: String = youtubeThumbnail(AppHelpers.tokensFive.random())
        val romanceMovieDatas = getString(R.string.romance_movie)
        movieItemDueces.add(HomeItem(5,  8, romanceMDatas, 0, romanceMThumbnails, romanceMovieDatas))
        val zombieMDatas = getString(R.string.zombie_movies)
        val zombieMThumbnails: String = youtubeThumbnail(AppHelpers.tokensSix.random())
        val zombieMovieDatas = getString(R.string.zombie_movie)
        movieItemDueces.add(HomeItem(6,  8, zombieMDatas, 0, zombieMThumbnails, zombieMovieDatas))
        val horrorMDatas = getString(R.string.horror_movies)
        val horrorMThumbnails: String = youtubeThumbnail(AppHelpers.tokensSeven.random())
        val horroMovieDatas = getString(R.string.horror_movie)
        movieItemDueces.add(HomeItem(7,  8, horrorMDatas, 0, horrorMThumbnails, horroMovieDatas))
        val romanticMDatas = getString(R.string.romantic_comedy_movies)
        val romanticMThumbnails: String = youtubeThumbnail(AppHelpers.tokensEight.random())
        val romanticMovieDatas = getString(R.string.romantic_comedy_movie)
        movieItemDueces.add(HomeItem(8,  8, romanticMDatas, 0, romanticMThumbnails, romanticMovieDatas))
        val postapocalypticMDatas = getString(R.string.post_apocalyptic_movies)
        val postapocalypticMThumbnails: String = youtubeThumbnail(AppHelpers.tokensNine.random())
        val postapocalypticMovieDatas = getString(R.string.post_apocalyptic_movie)
        movieItemDueces.add(HomeItem(9,  8, postapocalypticMDatas, 0, postapocalypticMThumbnails, postapocalypticMovieDatas))
        val disasterMDatas = getString(R.string.disaster_movies)
        val disasterMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTen.random())
        val disasterMovieDatas = getString(R.string.disaster_movie)
        movieItemDueces.add(HomeItem(10,  8, disasterMDatas, 0, disasterMThumbnails, disasterMovieDatas))
        val adventureMDatas = getString(R.string.adventure_movies)
        val adventureMThumbnails: String = youtubeThumbnail(AppHelpers.tokensEleven.random())
        val adventureMovieDatas = getString(R.string.adventure_movie)
        movieItemDueces.add(HomeItem(11,  8, adventureMDatas, 0, adventureMThumbnails, adventureMovieDatas))
        val fantasyMDatas = getString(R.string.fantasy_movies)
        val fantasyMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwelve.random())
        val fantasyMovieDatas = getString(R.string.fantasy_movie)
        movieItemDueces.add(HomeItem(12,  8, fantasyMDatas, 0, fantasyMThumbnails, fantasyMovieDatas))
        val scifiMDatas = getString(R.string.sci_fi_movies)
        val scifiMThumbnails: String = youtubeThumbnail(AppHelpers.tokensThirteen.random())
        val scifiMovieDatas = getString(R.string.sci_fi_movie)
        movieItemDueces.add(HomeItem(13,  8, scifiMDatas, 0, scifiMThumbnails, scifiMovieDatas))
        val thrillerMDatas = getString(R.string.thriller_movies)
        val thrillerMThumbnails: String = youtubeThumbnail(AppHelpers.tokensFourteen.random())
        val thrillerMovieDatas = getString(R.string.thriller_movie)
        movieItemDueces.add(HomeItem(14,  8, thrillerMDatas, 0, thrillerMThumbnails, thrillerMovieDatas))

        val dramaMDatas = getString(R.string.drama_movies)
        val dramaMThumbnails: String = youtubeThumbnail(AppHelpers.tokensFifteen.random())
        val dramaMovieDatas = getString(R.string.drama_movie)
        movieItemDueces.add(HomeItem(15,  8, dramaMDatas, 0, dramaMThumbnails, dramaMovieDatas))
        val crimeMDatas = getString(R.string.crime_movies)
        val crimeMThumbnails: String = youtubeThumbnail(AppHelpers.tokensSixteen.random())
        val crimeMovieDatas = getString(R.string.crime_movie)
        movieItemDueces.add(HomeItem(16,  8, crimeMDatas, 0, crimeMThumbnails, crimeMovieDatas))
        val ninjaMDatas = getString(R.string.ninja_movies)
        val ninjaMThumbnails: String = youtubeThumbnail(AppHelpers.tokensSeventeen.random())
        val ninjaMovieDatas = getString(R.string.ninja_movie)
        movieItemDueces.add(HomeItem(17,  8, ninjaMDatas, 0, ninjaMThumbnails, ninjaMovieDatas))
        val martialartsMDatas = getString(R.string.martial_arts_movies)
        val martialartsMThumbnails: String = youtubeThumbnail(AppHelpers.tokensEighteen.random())
        val martialartsMovieDatas = getString(R.string.martial_arts_movie)
        movieItemDueces.add(HomeItem(18,  8, martialartsMDatas, 0, martialartsMThumbnails, martialartsMovieDatas))
        val mysteryMDatas = getString(R.string.mystery_movies)
        val mysteryMThumbnails: String = youtubeThumbnail(AppHelpers.tokensNineteen.random())
        val mysteryMovieDatas = getString(R.string.mystery_movie)
        movieItemDueces.add(HomeItem(19,  8, mysteryMDatas, 0, mysteryMThumbnails, mysteryMovieDatas))
        val animationMDatas = getString(R.string.animation_movies)
        val animationMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwenty.random())
        val animationMovieDatas = getString(R.string.animation_movie)
        movieItemDueces.add(HomeItem(20,  8, animationMDatas, 0, animationMThumbnails, animationMovieDatas))
        val animeMDatas = getString(R.string.anime_movies)
        val animeMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwentyOne.random())
        val animeMovieDatas = getString(R.string.anime_movie)
        movieItemDueces.add(HomeItem(21,  8, animeMDatas, 0, animeMThumbnails, animeMovieDatas))
        val familyMDatas = getString(R.string.family_movies)
        val familyMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwentyTwo.random())
        val familyMovieDatas = getString(R.string.family_movie)
        movieItemDueces.add(HomeItem(22,  8, familyMDatas, 0, familyMThumbnails, familyMovieDatas))
        val superheroMDatas = getString(R.string.superhero_movies)
        val superheroMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwentyThree.random())
        val superheroMovieDatas = getString(R.string.superhero_movie)
        movieItemDueces.add(HomeItem(23,  8, superheroMDatas, 0, superheroMThumbnails, superheroMovieDatas))
        val shortMDatas = getString(R.string.shorts_movies)
        val shortMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwentyFour.random())
        val shortMovieDatas = getString(R.string.shorts_movie)
        movieItemDueces.add(HomeItem(24,  8, shortMDatas, 0, shortMThumbnails, shortMovieDatas))
        val warMDatas = getString(R.string.war_movies)
        val warMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwentyFive.random())
        val warMovieDatas = getString(R.string.war_movie)
        movieItemDueces.add(HomeItem(25,  8, warMDatas, 0, warMThumbnails, warMovieDatas))
        val westernMDatas = getString(R.string.western_movies)
        val westernMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwentySix.random())
        val westernMovieDatas = getString(R.string.western_movie)
        movieItemDueces.add(HomeItem(26,  8, westernMDatas, 0, westernMThumbnails, westernMovieDatas))
        val DocumentaryMDatas = getString(R.string.documentary_movies)
        val DocumentaryMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwentySeven.random())
        val DocumentaryMovieDatas = getString(R.string.documentary_movie)
        movieItemDueces.add(HomeItem(27,  8, DocumentaryMDatas, 0, DocumentaryMThumbnails, DocumentaryMovieDatas))
        val TVShowsMDatas = getString(R.string.tv_shows)
        val TvShowsMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwentyEight.random())
        val TvShowsMovieDatas = getString(R.string.tv_show)
        movieItemDueces.add(HomeItem(28,  8, TVShowsMDatas, 0, TvShowsMThumbnails, TvShowsMovieDatas))
        val TVShowsPlaylistMDatas = getString(R.string.tv_shows_playlists)
        val TvShowsPlaylistMThumbnails: String = youtubeThumbnail(AppHelpers.tokensTwentyNine.random())
        // This entry's query reuses the tv_show string of the entry before it, so both open the
        // same search while showing different labels.
        val TvShowsPlaylistMovieDatas = getString(R.string.tv_show)
        movieItemDueces.add(HomeItem(29,  8, TVShowsPlaylistMDatas, 0, TvShowsPlaylistMThumbnails, TvShowsPlaylistMovieDatas))
        val awardWinnersMDatas = getString(R.string.award_winning_movies)
        val awardWinnersMThumbnails: String = youtubeThumbnail(AppHelpers.tokensThirty.random())
        val awardWinnersMovieDatas = getString(R.string.award_winning_movie)
        movieItemDueces.add(HomeItem(30,  8, awardWinnersMDatas, 0, awardWinnersMThumbnails, awardWinnersMovieDatas))
        val OscarWinnersMDatas = getString(R.string.oscar_winning_movies)
        val OscarWinnersMThumbnails: String = youtubeThumbnail(AppHelpers.tokensThirtyOne.random())
        val OscarWinnersMovieDatas = getString(R.string.oscar_winning_movie)
        movieItemDueces.add(HomeItem(31,  8, OscarWinnersMDatas, 0, OscarWinnersMThumbnails, OscarWinnersMovieDatas))
        val SportSMDatas = getString(R.string.sport_movies)
        val SportSMThumbnails: String = youtubeThumbnail(AppHelpers.tokensThirtyTwo.random())
        val SportMovieDatas = getString(R.string.sport_movie)
        movieItemDueces.add(HomeItem(32,  8, SportSMDatas, 0, SportSMThumbnails, SportMovieDatas))
        val IndieMDatas = getString(R.string.indie_movies)
        val IndieMThumbnails: String = youtubeThumbnail(AppHelpers.tokensThirtyThree.random())
        val IndieMovieDatas = getString(R.string.indie_movie)
        movieItemDueces.add(HomeItem(33,  8, IndieMDatas, 0, IndieMThumbnails, IndieMovieDatas))
        val OldMoviesMDatas = getString(R.string.old_movies)
        val OldMoviesMThumbnails: String = youtubeThumbnail(AppHelpers.tokensThirtyFour.random())
        val OldMoviesMovieDatas = getString(R.string.old_movie)
        movieItemDueces.add(HomeItem(34,  8, OldMoviesMDatas, 0, OldMoviesMThumbnails, OldMoviesMovieDatas))
        val musicMoviesMDatas = getString(R.string.musical_movies)
        val MusicMoviesMThumbnails: String = youtubeThumbnail(AppHelpers.tokensThirtyFive.random())
        val MusicMovieDatas = getString(R.string.musical_movie)
        movieItemDueces.add(HomeItem(35,  8, musicMoviesMDatas, 0, MusicMoviesMThumbnails, MusicMovieDatas))
        val HistoricalMoviesMDatas = getString(R.string.historical_movies)
        val HistoricalMoviesMThumbnails: String = youtubeThumbnail(AppHelpers.tokensThirtySix.random())
        val HistoricalMovieDatas = getString(R.string.historical_movie)
        movieItemDueces.add(HomeItem(36,  8, HistoricalMoviesMDatas, 0, HistoricalMoviesMThumbnails, HistoricalMovieDatas))

        // All 36 movie categories share one horizontal row.
        setupRecyclerView(view, activity, movieItemDueces, R.id.moviesRecyclerView, 1)

        // Resolved on the main thread while the fragment is attached, so the background load
        // receives a plain String and does not call getString itself.
        val thisIsSTitle1 = getString(R.string.all_artists)

        // Artists are loaded off the main thread, the list is bound on the main thread
        viewLifecycleOwner.lifecycleScope.launch(ThreadPools.dispatcher) {
            // The job lives in the view lifecycle scope, so destroying the view cancels it, and
            // withContext checks for cancellation when it switches to Main, so a cancelled load
            // does not bind to a destroyed view. Inside apply, this is the loaded list, passed on
            // as this@apply; span count 2 shows the artists in two rows.
            loadArtists(this@HomeFragment, thisIsSTitle1).apply {
                withContext(Dispatchers.Main) {
                    setupRecyclerView(view,
                        activity,
                        this@apply,
                        R.id.artist_home_recycle_view,
                        2)
                }
            }
        }

        // Genre row: entries come from MusicCatalog.GENRES by index, with type 3, the genre name
        // as title and its medium thumbnail. The two loops need GENRES to hold at least 48
        // entries. genre_home_id is shared by both loops, so ids run 0 to 47 without a gap.
        val rdioItems = ArrayList<HomeItem>()
        var genre_home_id: Long = 0
        for (i in 0 until 45) {
            val thisGenre: MediaInfo = MusicCatalog.GENRES[i]
            val thisGenreName = thisGenre.name
            val thisGenreMediumThumbnails = thisGenre.mediumThumbnail
            // A null extra makes a tap open a plain search for the genre name.
            rdioItems.add(HomeItem(genre_home_id, 3, thisGenreName, 0,
                thisGenreMediumThumbnails, null))
            genre_home_id++
        }
        // The last genres are audiobook categories
        for (i in 45 until 48) {
            val thisGenre: MediaInfo = MusicCatalog.GENRES[i]
            val thisGenreName = thisGenre.name
            val thisGenreMediumThumbnails = thisGenre.mediumThumbnail
            // For type 3 ArtistClickListener only checks that extra is non-null, so any non-null
            // value here, not only this string, sends the tap to the audiobook search.
            rdioItems.add(HomeItem(genre_home_id, 3, thisGenreName, 0,
                thisGenreMediumThumbnails, "audiobooks"))
            genre_home_id++
        }
        // Two rows of genres, 48 entries in all.
        setupRecyclerView(view, activity, rdioItems, R.id.genre_home_recycle_view, 2)
        // Album rows use type 6, which the click handler ignores.
        // The station table of the catalog (the first commit read it through an unnamed list helper).
        val albums: Array<MediaInfo> = MusicCatalog.PLAYLISTS
        val albumObjects = ArrayList<HomeItem>()
        var album_home_id: Long = 0
        for (item in albums) {
            // Each album becomes a type 6 entry with its name and thumbnail. The post-increment
            // hands out ids from 0: the first album gets 0 and the counter then holds 1.
            albumObjects.add(HomeItem(album_home_id++, 6, item.name, 0, item.thumbNail, null))
        }
        setupRecyclerView(view, activity, albumObjects, R.id.radio_home_recycle_view, 1)

        // Feed card row: unlike the HomeItem rows it uses HomeListAdapterInner with a plain
        // horizontal LinearLayoutManager, and its cards are FeedItem values rather than HomeItem.
        val downloadsRecyclerView: RecyclerView = view.findViewById<View?>(R.id.downloadsArtistsRecyclerView) as RecyclerView
        val downloadTracksTitleLayout = view.findViewById<View>(R.id.downloadTracksTitleLayout)
        downloadsRecyclerView.layoutManager = LinearLayoutManager(activity,
            RecyclerView.HORIZONTAL,
            false)
        val downloadsListView = HomeListAdapterInner()
        // items belongs to the new adapter; addAll copies the entries of downloadFeedItems into
        // it, so the fragment's own list is left unchanged while both refer to the same FeedItem
        // objects.
        val feedItems: MutableList<FeedItem> = downloadsListView.items
        feedItems.addAll(downloadFeedItems)
        downloadsRecyclerView.setAdapter(downloadsListView)
        downloadsRecyclerView.setNestedScrollingEnabled(false)
        // Called after the adapter is attached so the RecyclerView lays out the cards just added.
        downloadsListView.notifyDataSetChanged()
        // Track grid: three horizontal rows of TrackAdapter cards. The adapter starts with no
        // tracks; the grid, the title layout, the adapter and the value 1 are handed to a
        // ViewUpdateRunnable that runs on ThreadPools.executor.
        val downloadTracks: RecyclerView = view.findViewById<View?>(R.id.downloadTracksRecyclerView) as RecyclerView
        val tracksAdapter = TrackAdapter()
        // This grid is built with the context read at the top of the method, not with the activity
        // that the other rows use.
        downloadTracks.layoutManager = GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
        downloadTracks.setAdapter(tracksAdapter)
        downloadTracks.setNestedScrollingEnabled(false)
        tracksAdapter.notifyDataSetChanged()
        ThreadPools.executor.execute(ViewUpdateRunnable(downloadTracks, downloadTracksTitleLayout, tracksAdapter, 1))
    }

    /**
     * Binds one HomeItem list to the RecyclerView with id viewId as a horizontal grid of spanCount
     * rows. It does nothing when the activity is null, finishing or destroyed, so a late call,
     * such as the artist load finishing while the activity closes, leaves that row without an
     * adapter. It must run on the main thread, which is why the artist path switches to
     * Dispatchers.Main before calling it.
     */
    fun setupRecyclerView(view: View, activity: MainActivity?, playlistItems: List<HomeItem>, viewId: Int, spanCount: Int) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return
        }
        val recyclerView: RecyclerView = view.findViewById<View?>(viewId) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(activity, spanCount, RecyclerView.HORIZONTAL, false)
        var homeFragmentItemAdapter: HomeListAdapter?
        if (activity == null) homeFragmentItemAdapter = null else homeFragmentItemAdapter =
            HomeListAdapter(activity, this, playlistItems)
        if (homeFragmentItemAdapter != null) {
            // The listener keeps the adapter itself, so a tap reads the entry by position from the
            // same items list the adapter shows.
            homeFragmentItemAdapter.itemClickListener = ArtistClickListener(homeFragmentItemAdapter)
        }
        recyclerView.adapter = homeFragmentItemAdapter
        recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * purge drops cancelled tasks from the timer's queue and cancel stops its thread, so no new
     * page change is scheduled once the view is gone; super.onDestroyView runs only after the
     * timer is stopped.
     */
    override fun onDestroyView() {
        if (timer != null) {
            timer!!.purge()
            timer!!.cancel()
        }
        super.onDestroyView()
    }


    /**
     * Routes a tap on a HomeItem row by its extra and type. As a nested class without a fragment
     * reference, it takes the activity from BaseApplication.mainActivity at tap time and does
     * nothing if that activity is missing, finishing or destroyed. Order of checks: an extra equal
     * to "all_artists" wins over any type; type 6 does nothing; type 7 opens a playlist; type 8
     * searches the extra; every other type searches by title, with an audiobook query when extra
     * is non-null.
     */
    class ArtistClickListener(private val homeFragmentItemAdapter: HomeListAdapter) :
        HomeListAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            val activity = BaseApplication.mainActivity
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return
            }
            // The all-artists header added by loadArtists is the only entry in this file with this
            // extra, and it leads to a separate activity started for a result instead of a search
            // tab.
            if (homeFragmentItemAdapter.items!![position].extra != null && homeFragmentItemAdapter.items!![position].extra == "all_artists") {
                val intent = Intent(activity, YouTubeArtistsActivity::class.java)
                activity.startActivityForResult(intent, 24284)
            } else {
                // type is nullable because of the ?. chain; a null type is neither 6, 7 nor 8, so
                // it falls into the final branch.
                val type = homeFragmentItemAdapter.items?.get(position)?.type
                // Radio entries are not opened from here
                if (type != 6) {
                    if (type == 7) {
                        // toString turns the extra into the playlist id; every type 7 entry built
                        // in onViewCreated carries one.
                        val playlistId = homeFragmentItemAdapter.items?.get(position)?.extra.toString()
                        // The opener runs on ThreadPools.background in the activity's lifecycle
                        // scope, so it keeps going after this fragment's view is destroyed and
                        // stops only with the activity.
                        activity.lifecycleScope.launch(ThreadPools.background) {
                            PlaylistSearchTabOpener(playlistId, activity, homeFragmentItemAdapter.items?.get(position)?.title.orEmpty()).open()
                        }
                    } else if (type == 8) {
                        // The cast needs a non-null String extra, which every type 8 entry in the
                        // movie row has. Every openSearchTab call in this file passes
                        // tabPositions[0] as the tab position and 0L as the last argument.
                        MainActivity.openSearchTab(activity, homeFragmentItemAdapter.items?.get(position)?.extra as String, AppHolder.getInstance().tabPositions[0], 0L)
                    } else {
                        // Reached by genre entries (type 3) and artist entries (type 2), among
                        // others.
                        val title: String? = homeFragmentItemAdapter.items!![position].title
                        if (homeFragmentItemAdapter.items!![position].extra != null) {
                            // Audiobook genres get the fixed literal suffix shown appended to the
                            // title, unchanged, and the joined text becomes the search query.
                            MainActivity.openSearchTab(activity, title + "+audiobooksf9fd3f", AppHolder.getInstance().tabPositions[0], 0L)
                        } else {
                            // Plain search by title, used by non-audiobook genres and by artist
                            // entries; initialize is called again before tabPositions is read, and
                            // a null title opens nothing.
                            val applicationCache: com.cydaria.BaseApplication = AppHolder.getInstance()
                            applicationCache.initialize()
                            if (title != null) {
                                MainActivity.openSearchTab(activity, title, AppHolder.getInstance().tabPositions[0], 0L)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the framework before the menu is shown; outside MainActivity the menu is left
     * untouched. viewPager!! expects MainActivity to have its pager set by then, and
     * updateOverflowIcon runs only after the new entries are in place.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity != null && activity is MainActivity) {
            val mainActivity: MainActivity = activity as MainActivity
            val viewPager: ViewPager? = mainActivity.viewPager
            // The menu changes only while the pager shows the page whose index is stored at
            // tabPositions[0]. Group 0 is removed before MenuHelper adds its entries.
            if (viewPager!!.currentItem == AppHolder.getInstance().tabPositions[0]) {
                menu.removeGroup(0)
                MenuHelper.addDefaultItems(menu)
                (activity as MainActivity?)!!.updateOverflowIcon()
            }
        }
    }

    override fun refresh() {
    }

    /**
     * Fills the video id into a fixed image URL template ending in mqdefault.jpg; the id is
     * inserted as given, without escaping. Used by the movie row and the first three carousel
     * pages.
     */
    fun youtubeThumbnail(id: String): String = "https://i.ytimg.com/vi/${id}/mqdefault.jpg"

    companion object {
        val imageUrls: Array<String> = arrayOf(
            "https://images.hearthis.at/1/5/7/_/uploads/9360880/image_track/3902315/w500_h500_q70_----1571725620277.jpg",
            "https://images.hearthis.at/c/r/o/_/uploads/516230/image_track/3590742/w500_h500_q70_m1565617347----cropped_1565617332599.jpg",
            "https://images.hearthis.at/1/5/8/_/uploads/168570/image_track/4538406/w500_h500_q70_----1585946826025.jpg",
            "https://images.hearthis.at/1/5/6/_/uploads/8966915/image_track/3598490/w500_h500_q70_----1565892750264.jpg",
            "https://images.hearthis.at/1/5/7/_/uploads/1139688/image_track/3774492/w500_h500_q70_----1570531070398.jpg",
            "https://images.hearthis.at/1/5/6/_/uploads/9339726/image_track/3706600/w500_h500_q70_----1568611775338.jpg",
            "https://images.hearthis.at/c/r/o/_/uploads/970989/image_track/3094327/w400_h400_q70_m1558144972----cropped_1558144848855.jpg",
            "https://images.hearthis.at/1/5/5/_/uploads/9257843/image_track/3066843/w400_h400_q70_----1557089032077.jpg",
            "https://images.hearthis.at/c/r/o/_/uploads/168570/image_track/1736362/w400_q70_m1516848393----cropped_1516848389275.jpg"
        )

        /**
         * Builds the artist row: stored artists from the track table first, then the fixed artists
         * list of the given fragment, each as a type 2 entry with the artist image as thumbnail.
         * Ids are handed out from 0 in list order. The query runs through CoroutinesRoom.execute
         * with inTransaction false and a fresh CancellationSignal, and the Callable passed in is a
         * CursorTask built from the DAO, the query and 15.
         */
        suspend fun loadArtists(homeFragment: HomeFragment, title: String): List<HomeItem> {
            val trackDao = LibraryRepository.database.trackDao() as TrackDaoImpl
            // Keeps only rows whose artist and art are both present and whose art is neither empty
            // nor 'no_art'. Grouping on lower-cased artist and art collapses case variants: rows
            // (Abc, x.jpg) and (abc, X.JPG) give one result, while the same artist with two
            // different images gives two. Zero arguments are bound, as the query has no
            // placeholders.
            val query = RoomSQLiteQuery.acquire("select artist, artist_art from track where artist is not null and artist_art is not null and artist_art != '' and artist_art != 'no_art' group by lower(artist), lower(artist_art)", 0)
            @Suppress("UNCHECKED_CAST")
            val storedArtists = CoroutinesRoom.execute(trackDao.database, false, CancellationSignal(), CursorTask(trackDao, query, 15)) as List<ArtistArtwork>
            // Stored artists come first; the fixed list is appended without removing names that
            // also appear among the stored ones, so such an artist shows twice.
            val artistItems = storedArtists + homeFragment.artists
            var id = 0L
            val list = ArrayList<HomeItem>()
            // The all-artists header, type 2 with a drawable and extra "all_artists", is added
            // only under AppTheme.Blue; then it takes id 0 and the first artist gets 1, otherwise
            // the first artist gets 0.
            if (AppHolder.getInstance().appSettings == AppTheme.Blue) {
                list.add(HomeItem(id++, 2, title, R.drawable.all, null, "all_artists"))
            }

            for (artist in artistItems) {
                list.add(HomeItem(id++, 2, artist.name, 0, artist.image, null))
            }
            return list
        }

        private val light = Options.light
    }

    /**
     * Fixed artist names with image URLs, appended by loadArtists after the artists found in the
     * track table; built when the fragment object is constructed.
     */
    private val artists: List<ArtistArtwork> = listOf(
            ArtistArtwork(
                "Ed Sheeran",
                "https://img.discogs.com/HayPSAzYLM04hoZN6kFtYb5TZcg=/600x337/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-2184482-1448446572-5052.jpeg.jpg"
            ),
            ArtistArtwork(
                "Camila Cabello",
                "https://img.discogs.com/HCVCeT_RE3jdbGK4cKHx4SU4Nuw=/600x600/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-3518183-1496688511-7158.png.jpg"
            ),
            ArtistArtwork(
                "Jason Derulo",
                "https://img.discogs.com/Sl5hfv4I945PCec0y08R9Yzz244=/500x376/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-1178339-1450875411-2527.jpeg.jpg"
            ),
            ArtistArtwork(
                "Taylor Swift",
                "https://img.discogs.com/zw9RCcRf8T96OC21_itDKd_W_sw=/600x396/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-1124645-1416508481-3136.jpeg.jpg"
            ),
            ArtistArtwork(
                "Katy Perry",
                "https://img.discogs.com/Dpwx5gXKMDw0ptucrXRJPhej6tU=/600x899/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-971243-1510929548-6547.jpeg.jpg"
            ),
            ArtistArtwork(
                "Luis Fonsi",
                "https://img.discogs.com/WNV7sv4W5E0hoL6uauCPhNyThDs=/600x600/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-170496-1452145906-9213.jpeg.jpg"
            ),
            ArtistArtwork(
                "Enrique Iglesias",
                "https://img.discogs.com/uMFfYD8xbIP5JRMAkz0YVQRWOLY=/600x640/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-87582-1472036691-6328.jpeg.jpg"
            ),
            ArtistArtwork(
                "Shakira",
                "https://img.discogs.com/kE419stSGlKdlvohH_LMxvaiu9k=/600x337/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-5530-1471976784-6092.jpeg.jpg"
            ),
            ArtistArtwork(
                "Drake",
                "https://img.discogs.com/88xJgkMMNUvkyGMCcfiELdx31fg=/fit-in/300x300/filters:strip_icc():format(jpeg):mode_rgb():quality(40)/discogs-images/A-151199-1511818420-6956.jpeg.jpg"
            ),
            ArtistArtwork(
                "Ozuna",
                "https://img.discogs.com/OFadmyM02LCtcxgPmBIe4twdGUc=/600x600/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-5395551-1553248082-4511.jpeg.jpg"
            ),
            ArtistArtwork(
                "J. Balvin",
                "https://img.discogs.com/BEFMcAFuV-DHGfNrgKsiilsb-Bo=/600x600/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-3460330-1452145541-2796.jpeg.jpg"
            ),
            ArtistArtwork(
                "Ariana Grande",
                "https://img.discogs.com/5qPv-I-rT-7F9GJKRrRfC5VMpBQ=/600x884/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-3310737-1536451321-9057.jpeg.jpg"
            ),
            ArtistArtwork(
                "Lady Gaga",
                "https://img.discogs.com/XKC3abbltc7MacYxgilda-K4bRU=/600x772/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-1103159-1561458489-5073.jpeg.jpg"
            ),
            ArtistArtwork(
                "Selena Gomez",
                "https://img.discogs.com/SSuFGnaq2L_5ChPeYjndg_VU80o=/600x600/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-1642600-1589467729-2326.jpeg.jpg"
            ),
            ArtistArtwork(
                "Dua Lipa",
                "https://img.discogs.com/DrwsAKbHUn1FcIxfdxdQTv0LgUg=/fit-in/600x600/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/R-14991944-1585595584-6323.jpeg.jpg"
            ),
            ArtistArtwork(
                "Black Eyed Peas",
                "https://img.discogs.com/IMig5I2-mXRVIwVe4sGnn7U2veI=/600x337/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-79759-1492193500-1119.jpeg.jpg"
            ),
            ArtistArtwork(
                "Sam Smith",
                "https://img.discogs.com/pcvbYXYIb96uEt57EoCVZW0mq_s=/600x400/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-1376377-1507505897-6645.jpeg.jpg"
            ),
            ArtistArtwork(
                "Travis Scott",
                "https://img.discogs.com/M6PtmLXDINa53mHMrWHnDlkyIxA=/600x899/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-2742944-1524585008-7178.jpeg.jpg"
            ),
            ArtistArtwork(
                "Sia",
                "https://img.discogs.com/0o25iGtU59tR1P6x_qHA9OOiYvI=/600x899/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-21991-1565444763-2343.jpeg.jpg"
            ),
            ArtistArtwork(
                "Megan Thee Stallion",
                "https://img.discogs.com/EdNdVY8CQCl5eCBqBRzSkDx6qDo=/600x888/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-7153956-1559837024-3504.jpeg.jpg"
            ),
            ArtistArtwork(
                "Metallica",
                "https://img.discogs.com/bM6UIFFR7TYuPUsZjgitgaKVpds=/600x435/smart/filters:strip_icc():format(jpeg):mode_rgb():quality(90)/discogs-images/A-18839-1555854164-2387.jpeg.jpg"
            )
        )

    /**
     * Entries for the feed card row: a string resource for the label, a thumbnail URL, and either
     * an AppConfig.PathRoots key or a feed URL. Several entries share a label resource, so the
     * label does not identify an entry; the order here is the order of the cards.
     */
    private val downloadFeedItems: List<FeedItem> = Arrays.asList<FeedItem>(
            FeedItem(
                R.string.reggaeton,
                "https://images.hearthis.at/1/5/7/_/uploads/9274250/image_track/3880650/w300_h300_q70_----1571244937017.jpg",
                AppConfig.PathRoots.reggaetonPlaylist
            ),
            FeedItem(
                R.string.top,
                "https://images.hearthis.at/1/5/6/_/uploads/9339726/image_track/3706600/w300_h300_q70_----1568611775338.jpg",
                AppConfig.PathRoots.topPlaylist
            ),
            FeedItem(
                R.string.hip_hop,
                "https://images.hearthis.at/c/r/o/_/uploads/9108449/image_track/2190210/w300_h300_q70_m1532287530----cropped_1532287525128.jpg",
                AppConfig.PathRoots.hipHopPlaylist
            ),
            FeedItem(
                R.string.progressive,
                "https://is1-ssl.mzstatic.com/image/thumb/Music4/v4/92/20/37/92203723-c8af-39f7-f217-ce06b27dbfae/source/300x300bb.jpg",
                "https://gdjb.podbean.com/feed.xml"
            ),
            FeedItem(
                R.string.dance,
                "https://images.hearthis.at/c/r/o/_/uploads/2605082/image_track/3066825/w300_h300_q70_m1557090527----cropped_1557090521636.jpg",
                AppConfig.PathRoots.danceKey
            ),
            FeedItem(
                R.string.latin,
                "https://is1-ssl.mzstatic.com/image/thumb/Music128/v4/ed/63/e7/ed63e7c6-0fa9-8198-62db-225e102218fb/source/300x300bb.jpg",
                "http://djjucrazy.libsyn.com/rss"
            ),
            FeedItem(
                R.string.electronic,
                "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/da/ed/3c/daed3c79-a15d-0548-c84f-fda01cd441e7/source/300x300bb.jpg",
                "http://feeds.feedburner.com/GQPodcast"
            ),
            FeedItem(
                R.string.house,
                "https://is4-ssl.mzstatic.com/image/thumb/Music124/v4/68/89/c2/6889c211-276f-65f8-d68e-f07bfec21864/source/300x300bb.jpg",
                "https://feed.pippa.io/public/shows/clublife-by-tiesto"
            ),
            FeedItem(
                R.string.progressive,
                "https://is3-ssl.mzstatic.com/image/thumb/Music71/v4/7a/b5/36/7ab536ea-b805-059e-583e-9d25ab362a5b/source/300x300bb.jpg",
                "https://www.thisisdistorted.com/repository/xml/paulvandyk1446481004.xml"
            ),
            FeedItem(
                R.string.trance,
                "https://is3-ssl.mzstatic.com/image/thumb/Music5/v4/96/4d/e6/964de643-6f12-b5db-29a2-7ecafed1b902/source/300x300bb.jpg",
                "http://podcast.armadamusic.com/asot/podcast.xml"
            ),
            FeedItem(
                R.string.electronic,
                "https://is2-ssl.mzstatic.com/image/thumb/Music127/v4/0e/b1/e5/0eb1e5fd-933c-6e33-7171-2974b8ab1890/source/300x300bb.jpg",
                "http://alisonwonderland.podtree.com/feed/podcast/"
            ),
            FeedItem(
                R.string.hip_hop,
                "",
                "http://hiphopdaily.libsyn.com/rss"
            ),
            FeedItem(
                R.string.progressive,
                "https://is5-ssl.mzstatic.com/image/thumb/Music4/v4/e2/0b/97/e20b9792-242f-fc29-996d-2b6d95017b42/source/300x300bb.jpg",
                "http://oakenfold.libsyn.com/rss"
            ),
            FeedItem(
                R.string.trance,
                "https://is4-ssl.mzstatic.com/image/thumb/Music/v4/f1/ca/df/f1cadf93-78e8-5c33-e408-68fa6663c5d8/source/300x300bb.jpg",
                "http://static.aboveandbeyond.nu/grouptherapy/podcast.xml"
            ),
            FeedItem(
                R.string.latin,
                "https://is2-ssl.mzstatic.com/image/thumb/Music/v4/fb/54/94/fb5494df-bf69-09d5-072e-7944d935c9e5/source/300x300bb.jpg",
                "http://www.toplatino.net/feed/podcast/"
            ),
            FeedItem(
                R.string.jazz,
                "https://is4-ssl.mzstatic.com/image/thumb/Music114/v4/68/c8/e3/68c8e390-911b-e100-8ca1-13e8039b5ebe/source/300x300bb.jpg",
                "https://api.tsfjazz.com/api/feeds/podcasts/jazzlive.xml"
            ),
            FeedItem(
                R.string.indie,
                "https://is5-ssl.mzstatic.com/image/thumb/Music62/v4/8a/ab/b2/8aabb2f0-a960-9cfc-0e16-a514fed4de7b/source/300x300bb.jpg",
                "http://feeds.feedburner.com/FMASongOfTheDay"
            ),
            FeedItem(
                R.string.techno,
                "https://is2-ssl.mzstatic.com/image/thumb/Music128/v4/f5/19/d6/f519d651-2377-16a4-7f4b-83d1ee2c98cc/source/300x300bb.jpg",
                "https://www.techno-livesets.com/set/feed/podcast-sets/"
            ),
            FeedItem(
                R.string.ambient,
                "https://is5-ssl.mzstatic.com/image/thumb/Music6/v4/ba/c8/73/bac87310-afe6-48c9-632e-cadc8674b95c/source/300x300bb.jpg",
                "http://ultimathule.info/xml/Ultima_Thule_Ambient_Music_Radio.xml"
            ),
            FeedItem(
                R.string.rock,
                "https://is5-ssl.mzstatic.com/image/thumb/Music128/v4/89/45/e8/8945e808-071c-611a-ab55-d3f19c994756/source/300x300bb.jpg",
                "http://feeds.feedburner.com/nnfrock"
            ),
            FeedItem(
                R.string.workout,
                "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/80/04/67/80046799-9403-757a-c9ea-b5321bb161dd/source/300x300bb.jpg",
                "http://podrunner.wm.wizzard.tv/rss"
            ),
            FeedItem(
                R.string.electronic,
                "https://is5-ssl.mzstatic.com/image/thumb/Music128/v4/93/8b/d7/938bd79d-72bc-a17b-10a9-81f65ac7d1a7/source/300x300bb.jpg",
                "https://www.monstercat.com/podcast/feed.xml"
            ),
            FeedItem(
                R.string.jazz,
                "https://is4-ssl.mzstatic.com/image/thumb/Music62/v4/50/35/b8/5035b803-01a7-e5e6-0e5a-8aa69d7c9e97/source/300x300bb.jpg",
                "https://jazzandbeyond.podbean.com/feed.xml"
            ),
            FeedItem(
                R.string.drum_bass,
                "https://is4-ssl.mzstatic.com/image/thumb/Music/v4/a7/ef/1a/a7ef1a4c-68a5-0d55-ccde-7dcf423ba5a7/source/300x300bb.jpg",
                "http://podcasts.breakbeat.co.uk/feed.xml"
            ),
            FeedItem(
                R.string.ambient,
                "https://is4-ssl.mzstatic.com/image/thumb/Music71/v4/dd/ec/09/ddec096a-2430-69c0-c8f6-2b6ccfaa6efa/source/300x300bb.jpg",
                "http://musicforprogramming.net/rss.php"
            ),
            FeedItem(
                R.string.jazz,
                "https://is2-ssl.mzstatic.com/image/thumb/Music111/v4/c2/b3/81/c2b3811e-ae8c-ebe1-4a3a-666e985c57fc/source/300x300bb.jpg",
                "http://bsj.podomatic.com/rss2.xml"
            ),
            FeedItem(
                R.string.celtic,
                "https://is4-ssl.mzstatic.com/image/thumb/Music122/v4/20/fd/f6/20fdf61f-0a05-c579-8fe5-8171882501a5/source/300x300bb.jpg",
                "http://bellobard.libsyn.com/rss"
            ),
            FeedItem(
                R.string.str_70_80_90,
                "https://is1-ssl.mzstatic.com/image/thumb/Music122/v4/e1/b2/cf/e1b2cfdc-ad9c-f632-eaf0-945ca0ed78c0/source/300x300bb.jpg",
                "http://feeds.soundcloud.com/users/soundcloud:users:294220682/sounds.rss"
            ),
            FeedItem(
                R.string.electronic,
                "https://is2-ssl.mzstatic.com/image/thumb/Music127/v4/97/c8/38/97c8380b-b150-e724-604b-8db3661ae4fd/source/300x300bb.jpg",
                "http://podcast.djhardwell.com/podcast.xml"
            ),
            FeedItem(
                R.string.dubstep,
                "https://is3-ssl.mzstatic.com/image/thumb/Music128/v4/23/47/f7/2347f727-f2cb-06ce-de64-263962a980ea/source/600x600bb.jpg",
                "https://www.dubstep.fm/archive.xml"
            )
        )

    /**
     * Carousel pages, built once when the fragment is constructed, in the order the timer steps
     * through them. Each CarouselItem gets a label resource, an image URL and a click lambda. The
     * lambdas read this.activity when tapped, not when built, so they act on whatever activity the
     * fragment is attached to then. The movie images come from youtubeThumbnail at construction,
     * so they are picked once per fragment instance, not once per view.
     */
    val splashItems: List<CarouselItem> = run {
            val itemList: MutableList<CarouselItem> = ArrayList()
            // The first three pages draw from the same token lists as movie row entries 1, 2 and 4
            // but with their own random picks, so a carousel image can differ from the matching
            // row image.
            val ts: CarouselItem = CarouselItem(R.string.action_movies, youtubeThumbnail(AppHelpers.tokensOne.random()), {
                val activity = this.activity as MainActivity?;
                // activity!! and getString expect the fragment to be attached to a MainActivity
                // when this page is tapped; the later pages check activity for null instead.
                MainActivity.openSearchTab(activity!!, getString(R.string.action_movie), AppHolder.getInstance().tabPositions[0], 0L)
            })
            itemList.add(ts)
            val qs: CarouselItem = CarouselItem(R.string.comedy_movies, youtubeThumbnail(AppHelpers.tokensTwo.random()), {
                val activity = this.activity as MainActivity?;
                MainActivity.openSearchTab(activity!!, getString(R.string.comedy_movie), AppHolder.getInstance().tabPositions[0], 0L)
            })
            itemList.add(qs)
            val ds: CarouselItem = CarouselItem(R.string.tv_series, youtubeThumbnail(AppHelpers.tokensFour.random()), {
                val activity = this.activity as MainActivity?;
                MainActivity.openSearchTab(activity!!, getString(R.string.tv_shows_and_movies), AppHolder.getInstance().tabPositions[0], 0L)
            })
            itemList.add(ds)
            // The two download pages start a PodcastFeedTabOpener for an AppConfig.PathRoots key
            // on ThreadPools.io in the activity's lifecycle scope, and do nothing when the
            // fragment has no activity.
            val rs: CarouselItem = CarouselItem(R.string.dowload_music, "https://images.hearthis.at/1/5/7/_/uploads/1139688/image_track/3774492/w600_h600_q70_----1570531070398.jpg", {
                val activity = this.activity as MainActivity?
                if (activity != null) {
                    activity.lifecycleScope.launch(ThreadPools.io) {
                        PodcastFeedTabOpener(AppConfig.PathRoots.reggaetonPlaylist, activity, AppHolder.getInstance().tabPositions[0]).open()
                    }
                }
            })
            itemList.add(rs)
            val ts1: CarouselItem = CarouselItem(R.string.download_top_hits, "https://images.hearthis.at/1/5/7/_/uploads/9360880/image_track/3902315/w600_h600_q70_----1571725620277.jpg", {
                val activity = this.activity as MainActivity?
                if (activity != null) {
                    activity.lifecycleScope.launch(ThreadPools.io) {
                        PodcastFeedTabOpener(AppConfig.PathRoots.topPlaylist, activity, AppHolder.getInstance().tabPositions[0]).open()
                    }
                }
            })
            itemList.add(ts1)
            // This page uses the same playlist id as the first entry of the playlist row, under a
            // different title.
            val us: CarouselItem = CarouselItem(R.string.new_music, "https://i.ytimg.com/vi/G7KNmW9a75Y/hqdefault.jpg", {
                val activity = this.activity as MainActivity?
                activity?.lifecycleScope?.launch(ThreadPools.background) {
                    // getString runs inside the coroutine, so it is evaluated after the launch on
                    // the background dispatcher, not at tap time.
                    PlaylistSearchTabOpener("PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth", activity, getString(R.string.new_music)).open()
                }
            })
            itemList.add(us)
            val vs: CarouselItem = CarouselItem(R.string.top_charts, "https://i.ytimg.com/vi/dPI-mRFEIH0/hqdefault.jpg", {
                // A fixed query ending in the same literal suffix as the audiobook query in
                // ArtistClickListener; let skips the call when activity is null.
                val activity = this.activity as MainActivity?
                activity?.let { MainActivity.openSearchTab(it, "charts musicf9fd3f", AppHolder.getInstance().tabPositions[0], 0L) }
            })
            itemList.add(vs)
            val sr: CarouselItem = CarouselItem(R.string.party_time, "https://i.ytimg.com/vi/jzD_yyEcp0M/hqdefault.jpg", {
                val activity = this.activity as MainActivity?
                activity?.let { MainActivity.openSearchTab(it, "party musicf9fd3f", AppHolder.getInstance().tabPositions[0], 0L) }
            })
            itemList.add(sr)
            val wr: CarouselItem = CarouselItem(R.string.top, "https://i.ytimg.com/vi/9fYSn4V2XkY/hqdefault.jpg", {
                val activity = this.activity as MainActivity?
                activity?.lifecycleScope?.launch(ThreadPools.background) {
                    // Same pattern as the new music page, with the id taken from
                    // AppConfig.PathRoots.topPlaylistId.
                    PlaylistSearchTabOpener(AppConfig.PathRoots.topPlaylistId, activity, getString(R.string.top)).open()
                }
            })
            itemList.add(wr)
            val ss: CarouselItem = CarouselItem(R.string.workout, "https://i.ytimg.com/vi/wtFPIOV2bWM/hqdefault.jpg", {
                val activity = this.activity as MainActivity?
                activity?.let { MainActivity.openSearchTab(it, "workout musicf9fd3f", AppHolder.getInstance().tabPositions[0], 0L) }
            })
            itemList.add(ss)
            // The last expression of run becomes the value of splashItems: ten pages in all.
            itemList
        }

    /**
     * Adapter for the feed card row. It is an inner class so each click listener can receive
     * this@HomeFragment. context is taken from the parent in onCreateViewHolder; RecyclerView
     * creates a holder before binding it, so context is set by the time onBindViewHolder reads it.
     */
    inner class HomeListAdapterInner : RecyclerView.Adapter<ViewHolder>() {
        var context: Context? = null
        val items: ArrayList<FeedItem> = ArrayList()

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item: FeedItem = items[position]
            // Loads the card image with Glide, center-cropped and without animation; if the load
            // fails, the error request shows R.drawable.party instead.
            Glide.with(context!!).load(item.thumbnail)
                .error(Glide.with(context!!).load(R.drawable.party).dontAnimate().apply(RequestOptions()))
                .centerCrop().apply(RequestOptions().dontAnimate()).into(holder.imageView)
            holder.textView.text = context!!.getString(item.nameId)
            // A new DownloadClickListener is set on every bind, so a recycled holder always acts
            // on the item it now shows.
            holder.root.setOnClickListener(DownloadClickListener(this@HomeFragment, holder, this, item))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            context = parent.context
            val v = LayoutInflater.from(context).inflate(R.layout.item_artist_card, parent, false)
            return ViewHolder(v)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * Caches the card's root, image and title once per inflated item_artist_card view; the casts
     * require those ids to exist in that layout.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var root: View
        val imageView: AppCompatImageView
        val textView: TextView

        init {
            root = v
            imageView = v.findViewById<View?>(R.id.image) as AppCompatImageView
            textView = root.findViewById<View?>(R.id.title) as TextView
        }
    }

    /**
     * Caches the six views of one download_track_home card so binding does not search the view
     * tree each time.
     */
    class TrackViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var root: View
        val thumbnail: AppCompatImageView
        val downloadButton: AppCompatImageView
        val progressBar: CircleProgressBar
        val nameText: TextView
        val descriptionText: TextView
        val lengthText: TextView

        init {
            root = v
            thumbnail = v.findViewById<View?>(R.id.icon) as AppCompatImageView
            downloadButton = root.findViewById<View?>(R.id.pi_download) as AppCompatImageView
            progressBar = root.findViewById<View?>(R.id.custom_progressBar) as CircleProgressBar
            nameText = root.findViewById<View?>(R.id.name) as TextView
            descriptionText = root.findViewById<View?>(R.id.description) as TextView
            lengthText = root.findViewById<View?>(R.id.length) as TextView
        }
    }

    /**
     * Adapter for the track grid; items is filled from outside this class, and context, as in
     * HomeListAdapterInner, is set in onCreateViewHolder before any bind.
     */
    inner class TrackAdapter : RecyclerView.Adapter<TrackViewHolder>() {
        var timestamp: Long = 0
        var context: Context? = null
        val items: ArrayList<Track> = ArrayList()

        override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
            val track: Track = items[position]
            Glide.with(context!!).load(track.thumbnailUrl)
                .error(Glide.with(context!!).load(R.drawable.party).dontAnimate().apply(RequestOptions()))
                .centerCrop().apply(RequestOptions().dontAnimate()).into(holder.thumbnail)
            holder.descriptionText.text = track.description
            holder.nameText.text = track.title
            // One of three states is drawn: downloaded shows the done icon, downloading shows the
            // progress ring and hides the button with INVISIBLE so it keeps its space, and
            // otherwise the download icon. Every branch sets both views' visibility, because a
            // recycled holder still carries the last track's state.
            if (track.isDownloaded()) {
                holder.progressBar.visibility = View.GONE
                holder.downloadButton.visibility = View.VISIBLE
                holder.downloadButton.setImageResource(R.drawable.baseline_done_white_24dp)
            } else if (track.isDownloading()) {
                holder.progressBar.visibility = View.VISIBLE
                holder.downloadButton.visibility = View.INVISIBLE
                // The ring animates from its current value to track.progress.
                holder.progressBar.setProgressWithAnimation(track.progress)
            } else {
                holder.progressBar.visibility = View.GONE
                holder.downloadButton.visibility = View.VISIBLE
                holder.downloadButton.setImageResource(R.drawable.baseline_get_app_white_24)
            }
            // ActionClickListener receives this adapter, the holder, the fragment and the value 1;
            // a new one is set on each bind.
            holder.downloadButton.setOnClickListener(ActionClickListener(this, holder, this@HomeFragment, 1))
            // source is shown in the length field when it has text; a null or blank source hides
            // the field, and both branches set visibility so recycled holders are reset.
            if (!track.source.isNullOrBlank()) {
                holder.lengthText.visibility = View.VISIBLE
                holder.lengthText.text = track.source
            } else {
                holder.lengthText.visibility = View.GONE
            }
            // LaunchClickListener receives the adapter and the position bound here.
            holder.root.setOnClickListener(LaunchClickListener(this@HomeFragment, this, position))
        }

        /**
         * context is set from the parent here, before any bind reads it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
            context = parent.context
            val v = LayoutInflater.from(context).inflate(R.layout.download_track_home, parent, false)
            // With screenWidth 0 the card keeps the width given in the layout file.
            if (screenWidth != 0) {
                // Each card takes 90% of the screen width
                val layoutParams: ViewGroup.LayoutParams = v.findViewById<View>(R.id.pi_container).layoutParams
                val width = screenWidth.toDouble()
                // With screenWidth 1080: 1080 / 100 * 10 = 108, and 1080 - 108 = 972 pixels. toInt
                // drops the fraction, so 1081 gives 1081 - 108.1 = 972.9, stored as 972.
                layoutParams.width = (width - width / 100.0 * 10).toInt()
            }
            return TrackViewHolder(v)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * One feed card: nameId is the string resource shown as label, thumbnail is loaded by Glide,
     * and url is either a feed address or an AppConfig.PathRoots key. type is 11 for every
     * instance.
     */
    class FeedItem(val nameId: Int, val thumbnail: String?, val url: String) {
        val type: Int = 11
    }
}
