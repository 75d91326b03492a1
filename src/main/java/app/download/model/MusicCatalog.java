/*
 * Builds three shared lookup tables once, when the class is first used, and holds them in static
 * fields that other code reads directly. GENRES is an array of MediaInfo entries, each built from
 * an id string, a resource title, a time string, a number and an address from
 * MediaUtils.buildListUrl. PLAYLISTS is a longer MediaInfo array mixing several constructor
 * shapes, each pairing a resource title with an image source and a key or feed address.
 * categoriesById maps integer ids to values returned by PrefKeys getters. The class has no
 * methods, and the arrays are indexed only by position.
 */
package app.download.model;

import app.util2.PrefKeys;
import app.download.MediaUtils;
import app.playlist.PlaylistUtil;
import app.tracklist.HomeFragment;
import app.ui.handlers.AppHolder;

import freemusic.player.R;

import jamendo.JamendoLinks;

import java.util.HashMap;

/**
 * All data here is static. The class declares no constructor, so Java supplies a public
 * no-argument one, and other code can still create more instances. Because there are no instance
 * fields, any such object carries no state; it is only a handle, like the one in instance.
 */
public final class MusicCatalog
{
    /**
     * final fixes only the array reference. Any caller can still overwrite a slot, for example
     * GENRES[0] = x, and because there is a single shared array every other reader then sees x. An
     * element's index is its position in the initializer below, so inserting an entry shifts the
     * index of every later entry.
     */
    public static final MediaInfo[] GENRES;
    /**
     * Like GENRES, only the reference is final. Slots can be overwritten, and inserting or
     * removing an entry in the initializer moves every later entry to a new index. Titles repeat
     * across entries (several share the trance or song_of_the_day string), so a title does not
     * identify one entry; the position or the key argument does.
     */
    public static final MediaInfo[] PLAYLISTS;
    /**
     * A raw HashMap that is neither final nor private, so any code can add entries, remove them or
     * replace the whole map. Keys are stored as boxed Integer values. get(2) finds an entry, but
     * get(2L) boxes to a Long, which never equals an Integer, so it returns null. Any id that was
     * never put also yields null.
     */
    public static HashMap categoriesById;

    /**
     * Set by the first statement of the static block. Once class initialization finishes, every
     * thread that touches the class sees this reference and the tables, because the JVM publishes
     * the results of a completed class initializer. Its object has no fields, so sharing it costs
     * nothing.
     */
    public static final MusicCatalog instance;

    /**
     * The JVM runs this block once per class loader, on the first access to any static field, and
     * it blocks other threads until the block is done. If any call here throws, the first access
     * fails with ExceptionInInitializerError and every later access with NoClassDefFoundError, so
     * the class stays unusable for the life of the process. Each getString call resolves its title
     * through the application context at this moment. The arrays therefore keep the texts of the
     * configuration active at first use, even if that configuration changes later.
     */
    static
    {
        // The instance is assigned before any table is built. The tables below call into
        // PrefKeys, PlaylistUtil, HomeFragment, MediaUtils and JamendoLinks, and each of those
        // may start its own class initialization here. If one of them reads back into MusicCatalog
        // while that happens, it sees instance already set but GENRES, PLAYLISTS and
        // categoriesById still null. Keep reads of these tables out of those classes' static
        // initializers.
        instance = new MusicCatalog();

        // Most entries use the five-argument form: id string, title, time string, an int, and a
        // list address. The last three use a seven-argument form that inserts an empty string
        // after the time string and ends with a search-like text. Two of those three pass an empty
        // id. Java evaluates the elements left to right, so a throw in one constructor or helper
        // call stops the whole array from being built. The trailing comma after the last element
        // adds no slot.
        GENRES = new MediaInfo[]{
                new MediaInfo("UC-9-kyTW8ZkZNDHQJ6FgpwQ", AppHolder.getInstance().getApplicationContext().getString(R.string.hot),
                        "2014-12-13T07:42:09.000Z", 14, MediaUtils.buildListUrl("K0K46C82v9o")),
                new MediaInfo("UCE80FOXpJydkkMo-BYoJdEg", AppHolder.getInstance().getApplicationContext().getString(R.string.pop),
                        "2016-06-30T17:37:33.000Z", 9, MediaUtils.buildListUrl("7RMQksXpQSk")),
                new MediaInfo("UCHrWx4PPBDtIGDypxI3QjSA", AppHolder.getInstance().getApplicationContext().getString(R.string.dance_pop),
                        "2013-12-21T05:48:50.000Z", 22, MediaUtils.buildListUrl("TGtWWb9emYI")),
                new MediaInfo("UCsEonk9fs_9jmtw9PwER9yg", AppHolder.getInstance().getApplicationContext().getString(R.string.k_pop),
                        "2013-12-21T01:15:16.000Z", 14, MediaUtils.buildListUrl("6pA_Tou-DPI")),
                new MediaInfo("UCINv-NTCaQ2WqQDcB9quY_A", AppHolder.getInstance().getApplicationContext().getString(R.string.synthpop),
                "2013-12-21T01:15:16.000Z", 21, MediaUtils.buildListUrl("ao4o-XRU_KM")),
                new MediaInfo("UCNGkvx5UwHzqlo6zDgRDYsQ", AppHolder.getInstance().getApplicationContext().getString(R.string.disco),
                        "2013-12-21T01:15:16.000Z", 32, MediaUtils.buildListUrl("mJpymZpk-t8")),
                new MediaInfo("UCUnSTiCHiHgZA9NQUG6lZkQ", AppHolder.getInstance().getApplicationContext().getString(R.string.hip_hop),
                        "2013-12-20T20:54:51.000Z", 16, MediaUtils.buildListUrl("fyaI4-5849w")),
                new MediaInfo("UCWtGxXQm6bVc0dowmV3YkCw", AppHolder.getInstance().getApplicationContext().getString(R.string.trap),
                        "2013-12-20T20:54:51.000Z", 22, MediaUtils.buildListUrl("CAzTrdLBzlk")),
                new MediaInfo("UClYMFaf6IdjQnZmsnw9N1hQ", AppHolder.getInstance().getApplicationContext().getString(R.string.country),
                        "2013-12-23T16:22:14.000Z", 16, MediaUtils.buildListUrl("nGa2-kOW810")),
                new MediaInfo("UCLwMU2tKAlCoMSbGQDuiMSg", AppHolder.getInstance().getApplicationContext().getString(R.string.classical),
                "2013-12-21T01:14:22.000Z", 21, MediaUtils.buildListUrl("0kfAZSVvNKU")),
                new MediaInfo("UCM28Vg3P22LA3_pnoLo8eFw", AppHolder.getInstance().getApplicationContext().getString(R.string.opera),
                "2013-12-21T01:14:22.000Z", 20, MediaUtils.buildListUrl("rtyDLDMvX9c")),
                new MediaInfo("UCfqBDMEJrevX2_2XBUSxAqg", AppHolder.getInstance().getApplicationContext().getString(R.string.new_age),
                "2013-12-23T15:51:17.000Z", 21, MediaUtils.buildListUrl("SaPxj6oN0gE")),
                new MediaInfo("UCRZoK7sezr5KRjk7BBjmH6w", AppHolder.getInstance().getApplicationContext().getString(R.string.rock),
                        "2016-04-22T18:33:37.000Z", 14, MediaUtils.buildListUrl("Up4uouRKg6I")),
                new MediaInfo("UCHtUkBSmt4d92XP8q17JC3w", AppHolder.getInstance().getApplicationContext().getString(R.string.alternative_rock),
                "2016-04-22T18:33:37.000Z", 23, MediaUtils.buildListUrl("fregObNcHC8")),
                new MediaInfo("UCSkJDgBGvNOEXSQl4YNjDtQ", AppHolder.getInstance().getApplicationContext().getString(R.string.heavy_metal),
                "2013-12-20T18:21:48.000Z", 15, MediaUtils.buildListUrl("RlNhD0oS5pk")),
                new MediaInfo("UCcu0YYUpyosw5_sLnK4wK4A", AppHolder.getInstance().getApplicationContext().getString(R.string.pop_rock),
                "2013-12-20T07:33:20.000Z", 21, MediaUtils.buildListUrl("NI6aOFI7hms")),
                new MediaInfo("UCFGhkqw3_rCSBTb2_i0P0Zg", AppHolder.getInstance().getApplicationContext().getString(R.string.soft_rock),
                "2013-12-23T20:22:28.000Z", 22, MediaUtils.buildListUrl("zSmOvYzSeaQ")),
                new MediaInfo("UCH3_YJAZ4FkvjkHPtZUaqeQ", AppHolder.getInstance().getApplicationContext().getString(R.string.background),
                        "2013-12-23T23:43:39.000Z", 15, MediaUtils.buildListUrl("qycqF1CWcXg")),
                new MediaInfo("UC9c4-wV9SKdxeRSmOqpO9Tg", AppHolder.getInstance().getApplicationContext().getString(R.string.ambient),
                "2013-12-21T03:54:36.000Z", 20, MediaUtils.buildListUrl("LdOt4ieyPhE")),
                new MediaInfo("UCDopqrP22sO63Bx45FYXzbA", AppHolder.getInstance().getApplicationContext().getString(R.string.chill_out),
                "2013-12-21T03:54:36.000Z", 13, MediaUtils.buildListUrl("J92ryjj42M0")),
                new MediaInfo("UCoxecmnmlh4gds1Wpx7y64Q", AppHolder.getInstance().getApplicationContext().getString(R.string.downtempo),
                "2013-12-21T03:54:36.000Z", 21, MediaUtils.buildListUrl("gHSN4DmjPas")),
                new MediaInfo("UCCIPrrom6DIftcrInjeMvsQ", AppHolder.getInstance().getApplicationContext().getString(R.string.electronic_music),
                "2016-06-10T01:51:31.000Z", 9, MediaUtils.buildListUrl("ypQZV03l80g")),
                new MediaInfo("UCjkMJPjcas2MdbzUsazzJ5g", AppHolder.getInstance().getApplicationContext().getString(R.string.dubstep),
                "2013-12-23T11:33:06.000Z", 37, MediaUtils.buildListUrl("dLyH94jNau0")),
                new MediaInfo("UCBg69z2WJGVY2TbhJ1xG4AA", AppHolder.getInstance().getApplicationContext().getString(R.string.house),
                "2013-12-23T11:33:06.000Z", 24, MediaUtils.buildListUrl("2ZrEYhDYrrc")),
                new MediaInfo("UCQLbTKToYT86oML-jx_DJMA", AppHolder.getInstance().getApplicationContext().getString(R.string.techno),
                "2013-12-23T11:33:06.000Z", 22, MediaUtils.buildListUrl("kj50xCcIRUg")),
                new MediaInfo("UCUuIu6i8sx5HEDXb-quSFSg", AppHolder.getInstance().getApplicationContext().getString(R.string.electro_house),
                "2013-12-20T18:24:37.000Z", 23, MediaUtils.buildListUrl("m4cgLL8JaVI")),
                new MediaInfo("UCeAIo5P3sKEiuhGn-rExx7Q", AppHolder.getInstance().getApplicationContext().getString(R.string.electronic_dance_music),
                "2013-12-21T05:39:47.000Z", 23, MediaUtils.buildListUrl("gCYcHz2k5x0")),
                new MediaInfo("UC5d4piMBQlBQRFpS9m_8UZQ", AppHolder.getInstance().getApplicationContext().getString(R.string.trance),
                "2013-12-21T05:39:47.000Z", 21, MediaUtils.buildListUrl("iXAbte4QXKs")),
                new MediaInfo("UCFYOo6MYh3UmtaporC7Oyzg", AppHolder.getInstance().getApplicationContext().getString(R.string.psychedelic_trance),
                "2013-12-21T05:39:47.000Z", 19, MediaUtils.buildListUrl("_gp51lt9kdA")),
                new MediaInfo("UC7KZmdQxhcajZSEFLJr3gCg", AppHolder.getInstance().getApplicationContext().getString(R.string.jazz),
                        "2013-12-19T19:48:14.000Z", 21, MediaUtils.buildListUrl("fJ0o57DOIiA")),
                new MediaInfo("UCUsB5cF3jKnVHnexbwxUkuQ", AppHolder.getInstance().getApplicationContext().getString(R.string.drum_bass),
                        "2013-12-19T19:48:14.000Z", 20, MediaUtils.buildListUrl("v1Wz4MCVhIo")),
                new MediaInfo("UCvwDeZSN2oUHlLWYRLvKceA", AppHolder.getInstance().getApplicationContext().getString(R.string.rhythm_blues),
                        "2013-12-23T16:22:14.000Z", 14, MediaUtils.buildListUrl("UiAj7GH61hQ")),
                new MediaInfo("UCYlU_M1PLtYZ6qTfKIUlxLQ", AppHolder.getInstance().getApplicationContext().getString(R.string.blues),
                        "2013-12-23T16:22:14.000Z", 14, MediaUtils.buildListUrl("5rFIp9qPYcQ")),
                new MediaInfo("UCxk1wRJGOTmzJAbvbQ8VicQ", AppHolder.getInstance().getApplicationContext().getString(R.string.funk),
                        "2013-12-23T16:22:14.000Z", 21, MediaUtils.buildListUrl("hIo_IEvzyPQ")),
                new MediaInfo("UCTaFu5zwa9ySHWFlBo3aDPQ", AppHolder.getInstance().getApplicationContext().getString(R.string.gospel),
                        "2013-12-23T16:22:14.000Z", 23, MediaUtils.buildListUrl("3h8yNqevSBA")),
                new MediaInfo("UCsFaF_3y_L__y8kWAIEhv1w", AppHolder.getInstance().getApplicationContext().getString(R.string.soul),
                        "2013-12-23T16:22:14.000Z", 20, MediaUtils.buildListUrl("YQHsXMglC9A")),
                new MediaInfo("UCEdvzYtzTH_FFpB3VRjFV6Q", AppHolder.getInstance().getApplicationContext().getString(R.string.reggae),
                        "2013-12-23T16:22:14.000Z", 14, MediaUtils.buildListUrl("WkfvL3Nz0SI")),
                new MediaInfo("UCYYsyo5ekR-2Nw10s4mj3pQ", AppHolder.getInstance().getApplicationContext().getString(R.string.latin),
                        "2013-12-23T16:22:14.000Z", 16, MediaUtils.buildListUrl("ZpsLsmGo6II")),
                new MediaInfo("UCDQ_5Wcc54n1_GrAzf05uWQ", AppHolder.getInstance().getApplicationContext().getString(R.string.asian_music),
                        "2013-12-23T16:22:14.000Z", 16, MediaUtils.buildListUrl("kxJrpNI5FZM")),
                new MediaInfo("UCohlnmwyV9zg0XxLgCxF7og", AppHolder.getInstance().getApplicationContext().getString(R.string.soundtracks),
                        "2013-12-23T16:22:14.000Z", 167, MediaUtils.buildListUrl("6V7z3eQvm_w")),
                new MediaInfo("UC9GxgUzRt2qUIII3tSSRjwQ", AppHolder.getInstance().getApplicationContext().getString(R.string.folk),
                "2013-12-23T16:22:14.000Z", 20, MediaUtils.buildListUrl("TWcyIpul8OE")),
                new MediaInfo("UCI5vywbTqbDTrU9ts-iKo_Q", AppHolder.getInstance().getApplicationContext().getString(R.string.celtic),
                "2013-12-23T16:22:14.000Z", 22, MediaUtils.buildListUrl("T_VXSpSiDEM")),
                new MediaInfo("UCMBT_zT5NtEG_3Nn3XSPTxw", AppHolder.getInstance().getApplicationContext().getString(R.string.children_music),
                "2013-12-23T16:22:14.000Z", 21, MediaUtils.buildListUrl("pd4j9osCNT4")),
                new MediaInfo("UCMHQZBr9QGPkACZ4hu2wqbQ", AppHolder.getInstance().getApplicationContext().getString(R.string.world_music),
                "2013-12-23T16:22:14.000Z", 20, MediaUtils.buildListUrl("u1eFVv1cDZc")),
                new MediaInfo("UCvRb8sMpeAXPbm_kt3oz7qQ", AppHolder.getInstance().getApplicationContext().getString(R.string.christmas_music),
                "2013-12-23T16:22:14.000Z", 20, MediaUtils.buildListUrl("ncjuqj0WN6s")),
                new MediaInfo("UC0zDQNoXTcezLv444c6_wXQ", AppHolder.getInstance().getApplicationContext().getString(R.string.audio_books),
                        "2013-12-23T16:22:14.000Z", "", 20, MediaUtils.buildListUrl("CrcU94MHCxE"), "audiobooks"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.science_fiction),
                        "2013-12-23T16:22:14.000Z", "", 20, MediaUtils.buildListUrl("ac3PPj-_FpI"), "audiobooks sci fi"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.romance),
                        "2013-12-23T16:22:14.000Z", "", 20, MediaUtils.buildListUrl("atkAOjx7kh8"), "audiobooks romance"),
        };

        // Four shapes appear. The six-argument form takes a title, an image string, an int, a
        // string, a key and a long. The seven-argument form takes an empty string, a title, an
        // empty string, an image address, -1, an empty string and an address. The three-argument
        // form takes a title, an image and a key. In the six-argument entries, an empty image
        // string comes with a drawable resource id, and an image address comes with -1. The titles
        // written as literals, such as "Punk" and "70, 80, 90", do not vary with the app's
        // language. The second entry indexes getImageUrls()[0], so an empty result throws
        // ArrayIndexOutOfBoundsException and fails initialization.
        PLAYLISTS = new MediaInfo[]{
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.new_music),
                        "https://images.hearthis.at/c/r/o/_/uploads/9027514/image_track/4528251/w500_q70_m1585704574----cropped_1585704569022.jpg",
                        -1, "", PlaylistUtil.INSTANCE.getLanguageCachePath(), 39600000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.top_hits),
                        HomeFragment.Companion.getImageUrls()[0],
                        -1, "", PlaylistUtil.INSTANCE.getRegionalCachePath(), 39600000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.reggaeton),
                        "https://images.hearthis.at/c/r/o/_/uploads/9035252/image_track/2683529/w400_h400_q70_m1548258129----cropped_1548258114017.jpg",
                        -1, "", PrefKeys.reggaetonKey.getValue(), 39600000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.k_pop),
                        "https://images.hearthis.app/1/5/7/_/uploads/9331173/image_track/3874206/w400_h400_q70_----1571058180466.jpg",
                        -1, "", PrefKeys.INSTANCE.kPopKey(), 39600000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.hip_hop),
                        "https://images.hearthis.at/c/r/o/_/uploads/9400523/image_track/4322711/w300_h300_q70_m1580416299----cropped_1580416296743.jpg",
                        -1, "", PrefKeys.INSTANCE.hipHopKey(), 39600000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.dance),
                        "https://images.hearthis.at/c/r/o/_/uploads/2605082/image_track/3066825/w300_h300_q70_m1557090527----cropped_1557090521636.jpg",
                        -1, "", PrefKeys.INSTANCE.danceKey(), 432000000L),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.latin), "",
                        "https://is1-ssl.mzstatic.com/image/thumb/Music128/v4/ed/63/e7/ed63e7c6-0fa9-8198-62db-225e102218fb/source/300x300bb.jpg",
                        -1, "", "https://djjucrazy.libsyn.com/rss"),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.popular_music),
                        "https://images.hearthis.at/1/5/5/_/uploads/9264959/image_track/3202865/w300_q70_----1559373012819.jpg",
                        -1, "", "htp_", 604800000L),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.trance), "",
                        "https://is1-ssl.mzstatic.com/image/thumb/Music4/v4/92/20/37/92203723-c8af-39f7-f217-ce06b27dbfae/source/300x300bb.jpg",
                        -1, "", "https://feed.podbean.com/gdjb/feed.xml"),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.reggae),
                        "https://images.hearthis.at/c/r/o/_/uploads/99349/image_track/2850860/w300_q70_m1551425483----cropped_1551425449116.jpg",
                        -1, MediaUtils.buildListUrl("iXAbte4QXKs"), "htp_raggae", 604800000L),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.house), "",
                        "https://is4-ssl.mzstatic.com/image/thumb/Music124/v4/68/89/c2/6889c211-276f-65f8-d68e-f07bfec21864/source/300x300bb.jpg",
                        -1, "", "https://feed.pippa.io/public/shows/clublife-by-tiesto"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.song_of_the_day), "",
                        "https://is5-ssl.mzstatic.com/image/thumb/Podcasts113/v4/05/52/23/05522392-2b0e-227d-d8f6-a17f969b6370/mza_2282485350288370656.jpg/300x300bb.jpg",
                        -1, "", "https://www.omnycontent.com/d/playlist/bad5d079-8dcb-4630-8770-aa090049131d/32b2ac38-5a48-4300-9fa6-aa40002038b5/4ac1c451-4315-4096-ab9b-aa40002038c4/podcast.rss"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.song_of_the_day), "",
                        "https://is1-ssl.mzstatic.com/image/thumb/Podcasts123/v4/7c/9b/cd/7c9bcd4f-416b-2c1c-bcaa-241ddf0c01a7/mza_6662665975721396425.jpeg/300x300bb.jpg",
                        -1, "", "https://feeds.publicradio.org/public_feeds/song-of-the-day/itunes/rss"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.song_of_the_day), "",
                        "https://is2-ssl.mzstatic.com/image/thumb/Podcasts123/v4/9d/66/a6/9d66a6aa-70a7-925b-2a0f-7cdc7c66f8ff/mza_661525317696761910.png/300x300bb.jpg",
                        -1, "", "https://backtracks.fm/feed/6c3414f98f1a6708"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.electronic), "",
                        "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/da/ed/3c/daed3c79-a15d-0548-c84f-fda01cd441e7/source/300x300bb.jpg",
                        -1, "", "http://feeds.feedburner.com/GQPodcast"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.progressive), "",
                        "https://is3-ssl.mzstatic.com/image/thumb/Music71/v4/7a/b5/36/7ab536ea-b805-059e-583e-9d25ab362a5b/source/300x300bb.jpg",
                        -1, "", "https://www.thisisdistorted.com/repository/xml/paulvandyk1446481004.xml"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.trance), "",
                        "https://is3-ssl.mzstatic.com/image/thumb/Music5/v4/96/4d/e6/964de643-6f12-b5db-29a2-7ecafed1b902/source/300x300bb.jpg",
                        -1, "", "http://podcast.armadamusic.com/asot/podcast.xml"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.electronic), "",
                        "https://is2-ssl.mzstatic.com/image/thumb/Music127/v4/0e/b1/e5/0eb1e5fd-933c-6e33-7171-2974b8ab1890/source/300x300bb.jpg",
                        -1, "", "http://alisonwonderland.podtree.com/feed/podcast/"),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.reggaeton),
                        "https://images.hearthis.at/c/r/o/_/uploads/1139688/image_track/2442873/w300_q70_m1539201067----cropped_1539201061651.jpg",
                        -1, "", "htp_urban", 604800000L),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.progressive), "",
                        "https://is5-ssl.mzstatic.com/image/thumb/Music4/v4/e2/0b/97/e20b9792-242f-fc29-996d-2b6d95017b42/source/300x300bb.jpg",
                        -1, "", "http://oakenfold.libsyn.com/rss"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.trap), "",
                        "https://is1-ssl.mzstatic.com/image/thumb/Music127/v4/e1/7f/38/e17f3842-854d-a93e-4d0c-e53f3a07a07c/source/300x300bb.jpg",
                        -1, "", "http://feeds.feedburner.com/DjPKilla"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.trance), "",
                        "https://is4-ssl.mzstatic.com/image/thumb/Music/v4/f1/ca/df/f1cadf93-78e8-5c33-e408-68fa6663c5d8/source/300x300bb.jpg",
                        -1, "", "http://static.aboveandbeyond.nu/grouptherapy/podcast.xml"),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.ambient),
                        "https://images.hearthis.at/c/r/o/_/uploads/2733480/image_track/4110529/w300_q70_m1577972491----cropped_1575051006076.jpg",
                        -1, "", "htp_ambient", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.anime),
                        "https://images.hearthis.at/c/r/o/_/uploads/9413941/image_user/w400_h400_q70_m1595691753----cropped_1595691747957.jpg",
                        -1, "", PrefKeys.INSTANCE.animeKey(), 39600000L),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.jazz), "",
                        "https://is4-ssl.mzstatic.com/image/thumb/Music114/v4/68/c8/e3/68c8e390-911b-e100-8ca1-13e8039b5ebe/source/300x300bb.jpg",
                        -1, "", "https://api.tsfjazz.com/api/feeds/podcasts/jazzlive.xml"),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.indie),
                        "https://images.hearthis.at/1/5/5/_/uploads/9217499/image_track/3208663/w300_q70_----1559538774882.jpg",
                        -1, "", "htp_indie", 604800000L),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.techno), "",
                        "https://is2-ssl.mzstatic.com/image/thumb/Music128/v4/f5/19/d6/f519d651-2377-16a4-7f4b-83d1ee2c98cc/source/300x300bb.jpg",
                        -1, "", "https://www.techno-livesets.com/set/feed/podcast-sets/"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.ambient), "",
                        "https://is5-ssl.mzstatic.com/image/thumb/Music6/v4/ba/c8/73/bac87310-afe6-48c9-632e-cadc8674b95c/source/300x300bb.jpg",
                        -1, "", "http://ultimathule.info/xml/Ultima_Thule_Ambient_Music_Radio.xml"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.rock), "",
                        "https://is5-ssl.mzstatic.com/image/thumb/Music128/v4/89/45/e8/8945e808-071c-611a-ab55-d3f19c994756/source/300x300bb.jpg",
                        -1, "", "http://feeds.feedburner.com/nnfrock"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.workout), "",
                        "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/80/04/67/80046799-9403-757a-c9ea-b5321bb161dd/source/300x300bb.jpg",
                        -1, "", "http://podrunner.wm.wizzard.tv/rss"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.electronic), "",
                        "https://is5-ssl.mzstatic.com/image/thumb/Music128/v4/93/8b/d7/938bd79d-72bc-a17b-10a9-81f65ac7d1a7/source/300x300bb.jpg",
                        -1, "", "https://www.monstercat.com/podcast/feed.xml"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.jazz), "",
                        "https://is4-ssl.mzstatic.com/image/thumb/Music62/v4/50/35/b8/5035b803-01a7-e5e6-0e5a-8aa69d7c9e97/source/300x300bb.jpg",
                        -1, "", "https://jazzandbeyond.podbean.com/feed.xml"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.drum_bass), "",
                        "https://is4-ssl.mzstatic.com/image/thumb/Music/v4/a7/ef/1a/a7ef1a4c-68a5-0d55-ccde-7dcf423ba5a7/source/300x300bb.jpg",
                        -1, "", "http://podcasts.breakbeat.co.uk/feed.xml"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.ambient), "",
                        "https://is4-ssl.mzstatic.com/image/thumb/Music71/v4/dd/ec/09/ddec096a-2430-69c0-c8f6-2b6ccfaa6efa/source/300x300bb.jpg",
                        -1, "", "http://musicforprogramming.net/rss.php"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.jazz), "",
                        "https://is2-ssl.mzstatic.com/image/thumb/Music111/v4/c2/b3/81/c2b3811e-ae8c-ebe1-4a3a-666e985c57fc/source/300x300bb.jpg",
                        -1, "", "http://bsj.podomatic.com/rss2.xml"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.celtic), "",
                        "https://is4-ssl.mzstatic.com/image/thumb/Music122/v4/20/fd/f6/20fdf61f-0a05-c579-8fe5-8171882501a5/source/300x300bb.jpg",
                        -1, "", "http://bellobard.libsyn.com/rss"),
                new MediaInfo("", "70, 80, 90", "",
                        "https://is1-ssl.mzstatic.com/image/thumb/Music122/v4/e1/b2/cf/e1b2cfdc-ad9c-f632-eaf0-945ca0ed78c0/source/300x300bb.jpg",
                        -1, "", "http://feeds.soundcloud.com/users/soundcloud:users:294220682/sounds.rss"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.electronic), "",
                        "https://is2-ssl.mzstatic.com/image/thumb/Music127/v4/97/c8/38/97c8380b-b150-e724-604b-8db3661ae4fd/source/300x300bb.jpg",
                        -1, "", "http://podcast.djhardwell.com/podcast.xml"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.dubstep), "",
                        "https://is3-ssl.mzstatic.com/image/thumb/Music128/v4/23/47/f7/2347f727-f2cb-06ce-de64-263962a980ea/source/600x600bb.jpg",
                        -1, "", "https://www.dubstep.fm/archive.xml"),
                new MediaInfo("", AppHolder.getInstance().getApplicationContext().getString(R.string.latin), "",
                        "https://is2-ssl.mzstatic.com/image/thumb/Music/v4/fb/54/94/fb5494df-bf69-09d5-072e-7944d935c9e5/source/300x300bb.jpg",
                        -1, "", "http://www.toplatino.net/feed/podcast/"),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.acoustic),
                        "https://images.hearthis.at/c/r/o/_/uploads/948455/image_track/3045268/w300_q70_m1556338913----cropped_1556338908311.jpg",
                        -1, "", "htp_acoustic", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.idm),
                        "https://images.hearthis.at/1/5/6/_/uploads/9339726/image_track/3706600/w300_q70_----1568611775338.jpg",
                        -1, "", "htp_idm", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.techno),
                        "", R.drawable.genre_electronic, "", "htp_techno", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.bollywood),
                        "https://images.hearthis.at/c/r/o/_/uploads/534545/image_track/2673931/w300_q70_m1545214020----cropped_1545214012711.jpg",
                        -1, "", "htp_bollywood", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.hardcore),
                        "https://images.hearthis.at/c/r/o/_/uploads/922806/image_track/2694260/w300_q70_m1545741690----cropped_1545741680355.jpg",
                        -1, "", "htp_hardcore", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.dance),
                        "https://images.hearthis.at/c/r/o/_/uploads/2605082/image_track/3066825/w300_q70_m1557090527----cropped_1557090521636.jpg",
                        -1, "", "htp_dance", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.soul),
                        "https://images.hearthis.at/c/r/o/_/uploads/361772/image_user/w300_q70_m1477338973----cropped_5440086a5355fb8bc6f4723cd3d5b557dancing22.jpg",
                        "htp_soul"),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.pop),
                        "", R.drawable.playlist_pop, "", "htp_pop", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.rock),
                        "https://images.hearthis.at/c/r/o/_/uploads/845849/image_track/2541459/w300_q70_m1542351034----cropped_1542351026078.jpg",
                        -1, "", "htp_rock", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.funk),
                        "", R.drawable.genre_latin, "", "htp_funk", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.party_time),
                        "https://images.hearthis.at/c/r/o/_/uploads/1093279/image_track/2727632/w300_q70_m1546943020----cropped_1546943018486.jpg",
                        -1, "", "htp_clubs", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.chill_out),
                        "https://images.hearthis.at/1/5/5/_/uploads/1637905/image_track/3203732/w300_q70_----1559389476850.jpg",
                        -1, "", "htp_chillout", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.classical),
                        "", R.drawable.playlist_classical, "", "htp_classical", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.electronic),
                        "", R.drawable.genre_electronic, "", "htp_electro", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.soundtracks),
                        "", R.drawable.playlist_ambient, "", "htp_soundtrack", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.heavy_metal),
                        "https://images.hearthis.at/c/r/o/_/uploads/9300110/image_user/w300_q70_m1562515629----cropped_1562515625692.jpg",
                        -1, "", "htp_heavymetal", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.industrial),
                        "https://images.hearthis.at/c/r/o/_/uploads/1590522/image_track/3772291/w300_q70_m1570454657----cropped_1570454277193.jpg",
                        -1, "", "htp_industrial", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.jungle),
                        "https://images.hearthis.at/1/5/2/_/uploads/9016911/image_track/2120750/w300_q70_----1529623109024.jpg",
                        -1, "", "htp_jungle", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.music_festivals),
                        "https://images.hearthis.at/1/5/2/_/uploads/1445883/image_track/2051363/w300_q70_----1527973302165.jpg",
                        -1, "", "htp_festival", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.psytrance),
                        "https://images.hearthis.at/c/r/o/_/uploads/5987547/image_track/2192658/w300_q70_m1532365488----cropped_1532365483939.jpg",
                        -1, "", "htp_psytrance", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.dubstep),
                        "https://images.hearthis.at/c/r/o/_/uploads/9098287/image_user/w300_q70_m1588637883----cropped_1588637876056.jpg",
                        -1, "", "htp_dubstep", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.rnb),
                        "", R.drawable.playlist_rnb, "", "htp_rnb", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.hip_hop),
                        "https://images.hearthis.at/c/r/o/_/uploads/9284205/image_track/4953248/w500_q70_m1594906208----cropped_1594902253244.jpg",
                        -1, "", "htp_hiphop", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.trap),
                        "https://images.hearthis.at/c/r/o/_/uploads/9130998/image_track/3592259/w300_q70_m1570009211----cropped_1565677858805.jpg",
                        -1, "", "htp_trap", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.trance),
                        "", R.drawable.genre_electronic, "", "htp_trance", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.jazz),
                        "", R.drawable.playlist_jazz, "", "htp_jazz", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.country),
                        "", R.drawable.playlist_country, "", "htp_country", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.house),
                        "https://images.hearthis.at/c/r/o/_/uploads/2835380/image_track/2765895/w300_q70_m1548011543----cropped_1548011529174.jpg",
                        -1, "", "htp_house", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.folk),
                        "https://images.hearthis.at/c/r/o/_/uploads/9213667/image_track/3043338/w300_q70_m1556253306----cropped_1556252988700.jpg",
                        -1, "", "htp_folk", 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.blues),
                        "https://images.hearthis.at/c/r/o/_/uploads/9314575/image_user/w300_q70_m1564698929----cropped_1564698875267.jpg",
                        "htp_blues"),
                new MediaInfo("Punk",
                        "https://images.hearthis.at/1/5/4/_/uploads/9129021/image_track/2696862/w300_q70_----1545840478566.jpg",
                        -1, "", "htp_punk", 604800000L),
                new MediaInfo("Instrumental",
                        "https://images.hearthis.at/c/r/o/_/uploads/9083571/image_user/w300_q70_m1531261304----cropped_1531261283756.jpg",
                        -1, "", "htp_instrumental", 604800000L),
                new MediaInfo("Disco",
                        "https://images.hearthis.at/c/r/o/_/uploads/2835380/image_track/3732566/w300_q70_m1569358349----cropped_1569358339779.jpg",
                        -1, "", "htp_disco", 604800000L),
                new MediaInfo("World",
                        "https://images.hearthis.at/1/5/4/_/uploads/9016911/image_track/2753355/w300_q70_----1547424413142.jpg",
                        -1, "", "htp_world", 604800000L),
                /// Jamendo
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.pop),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s41/41987"),
                        -1, "", JamendoLinks.buildKey("p"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.latin),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s145/145298"),
                        -1, "", JamendoLinks.buildKey("l"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.rock),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s124/124709"),
                        -1, "", JamendoLinks.buildKey("r"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.chill_out),
                        JamendoLinks.buildUrl("1.jamendo.com/albums/s153/153921"),
                        -1, "", JamendoLinks.buildKey("co"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.classical),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s155/155900"),
                        -1, "", JamendoLinks.buildKey("c"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.rnb),
                        JamendoLinks.buildUrl("1.jamendo.com/albums/s141/141614"),
                        -1, "", JamendoLinks.buildKey("rb"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.energetic),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s46/46325"),
                        -1, "", JamendoLinks.buildKey("en"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.dance),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s114/114056"),
                        -1, "", JamendoLinks.buildKey("d"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.soul),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s147/147554"),
                        -1, "", JamendoLinks.buildKey("s"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.soundtracks),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s145/145266"),
                        -1, "", JamendoLinks.buildKey("st"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.heavy_metal),
                        JamendoLinks.buildUrl("1.jamendo.com/albums/s30/30772"),
                        -1, "", JamendoLinks.buildKey("hm"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.dark),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s49/49596"),
                        -1, "", JamendoLinks.buildKey("dk"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.ambient),
                        JamendoLinks.buildUrl("1.jamendo.com/albums/s183/183218"),
                        -1, "", JamendoLinks.buildKey("a"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.reggae),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s26/26547"),
                        -1, "", JamendoLinks.buildKey("rg"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.epic),
                        JamendoLinks.buildUrl("2.jamendo.com/track/s1511/1511296"),
                        -1, "", JamendoLinks.buildKey("ep"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.electronic),
                        JamendoLinks.buildUrl("1.jamendo.com/albums/s1/1512"),
                        -1, "", JamendoLinks.buildKey("e"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.happy),
                        JamendoLinks.buildUrl("1.jamendo.com/albums/s111/111017"),
                        -1, "", JamendoLinks.buildKey("ha"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.dubstep),
                        JamendoLinks.buildUrl("2.jamendo.com/track/s1378/1378344"),
                        -1, "", JamendoLinks.buildKey("ds"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.trance),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s58/58648"),
                        -1, "", JamendoLinks.buildKey("tc"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.trap),
                        JamendoLinks.buildUrl("2.jamendo.com/track/s1465/1465437"),
                        -1, "", JamendoLinks.buildKey("tp"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.jazz),
                        JamendoLinks.buildUrl("2.jamendo.com/albums/s0/786"),
                        -1, "", JamendoLinks.buildKey("j"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.country),
                        JamendoLinks.buildUrl("2.jamendo.com/track/s1633/1633433"),
                        -1, "", JamendoLinks.buildKey("ct"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.fitness),
                        JamendoLinks.buildUrl("2.jamendo.com/track/s1453/1453204"),
                        -1, "", JamendoLinks.buildKey("ft"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.dining),
                        JamendoLinks.buildUrl("1.jamendo.com/albums/s133/133813"),
                        -1, "", JamendoLinks.buildKey("di"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.lounge),
                        JamendoLinks.buildUrl("1.jamendo.com/albums/s32/32648"),
                        -1, "", JamendoLinks.buildKey("lg"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.cozy)+" "+
                        AppHolder.getInstance().getApplicationContext().getString(R.string.coffee_shop),
                        JamendoLinks.buildUrl("2.jamendo.com/track/s1580/1580397"),
                        -1, "", JamendoLinks.buildKey("cz"), 604800000L),
                new MediaInfo(AppHolder.getInstance().getApplicationContext().getString(R.string.other),
                        "https://images.hearthis.at/c/r/o/_/uploads/3312202/image_track/2482983/w300_q70_m1540833471----cropped_1540833443693.jpg",
                        -1, "", "htp_other", 604800000L)
        };

        // The raw map puts no limit on value types. A caller must cast what get returns to the
        // type the matching PrefKeys getter returns, and a wrong cast fails only at that call
        // site, with ClassCastException.
        categoriesById = new HashMap();
        // Each put pairs a key with the PrefKeys getter whose name ends in the same number. Keep
        // that match when adding a category. put replaces the value on a repeated key, so a
        // duplicated number would keep only the later getter's result and give no error.
        categoriesById.put(2, PrefKeys.INSTANCE.pref2());
        // The int literal is autoboxed to Integer here. A lookup only matches if the caller's key
        // also boxes to an Integer with the same value.
        categoriesById.put(3, PrefKeys.INSTANCE.pref3());
        // The getter runs once, now, and the map keeps the value it returned, not the getter
        // itself. If that getter reads changeable state, a later change does not reach this entry
        // unless someone puts the key again.
        categoriesById.put(4, PrefKeys.INSTANCE.pref4());
        // HashMap accepts a null value. If a getter returns null, get(5) returns null just as it
        // would for an absent key, so only containsKey can tell the two apart.
        categoriesById.put(5, PrefKeys.INSTANCE.pref5());
        // Key 7 is skipped between 6 and 8. get(7) returns null, so a caller that walks ids in a
        // counting loop must handle gaps rather than assume every number is present.
        categoriesById.put(6, PrefKeys.INSTANCE.pref6());
        // HashMap does not keep insertion order. Iterating keySet or entrySet can visit 8 before
        // 2, so a caller that needs ascending ids must sort the keys itself.
        categoriesById.put(8, PrefKeys.INSTANCE.pref8());
        // Every put in this block runs on the initializing thread before publication. Later puts
        // from several threads at once get no coordination from HashMap itself.
        categoriesById.put(9, PrefKeys.INSTANCE.pref9());
        categoriesById.put(10, PrefKeys.INSTANCE.pref10());
        // Key 11 is skipped, so the ids up to here are 2 to 6, 8 to 10 and 12, with no entry for 7
        // or 11.
        categoriesById.put(12, PrefKeys.INSTANCE.pref12());
        // Key 13 is absent too. A lookup of a missing id gives null, which any caller that unboxes
        // or dereferences the result must check first.
        categoriesById.put(14, PrefKeys.INSTANCE.pref14());
        categoriesById.put(15, PrefKeys.INSTANCE.pref15());
        categoriesById.put(17, PrefKeys.INSTANCE.pref17());
        // 16, 18 and 19 are absent. The ids now run 17, 20, 21, and then jump to 38 below.
        categoriesById.put(20, PrefKeys.INSTANCE.pref20());
        categoriesById.put(21, PrefKeys.INSTANCE.pref21());
        // The jump from 21 to 38 leaves sixteen unused ids in between, all of which return null
        // from get.
        categoriesById.put(38, PrefKeys.INSTANCE.pref38());
        // The largest key. The ids span 2 to 1235, but the map holds only the sixteen pairs put in
        // this block. An array indexed by id would need 1236 slots, while the map stores just
        // these sixteen entries.
        categoriesById.put(1235, PrefKeys.INSTANCE.pref1235());
    }
}
