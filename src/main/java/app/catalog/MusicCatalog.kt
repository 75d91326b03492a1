/*
 * Builds two fixed, index-addressed tables of catalog tiles and a list of seven localized decade
 * labels; each tile is a ThumbnailInfo made from a label, an image source and a lookup string.
 * Both tables are filled once, in the init block of a Kotlin object, which runs the first time
 * anything in MusicCatalog is touched. After that every caller shares the same arrays, and nothing
 * here refills them. Filling them reads resources through AppUtils.app, values from PrefKeys and
 * ServerConfig, and HomeFragment.featuredImageUrls, so all of those must be ready before first
 * access. An AdSdkConfig built from ConfigLoader.instance is created at the same time.
 */
package app.catalog

import com.cydaria.MainActivity
import freemusic.player.R
import app.home.HomeFragment
import jamendo.JamendoLinks
import app.util2.PrefKeys
import app.media.query.AppHelper
import sdk.AdSdkConfig
import server.ServerConfig
import startup.ConfigLoader
import app.util.AppUtils

/**
 * As a JVM singleton, the object's static initializer runs the property initializers in
 * declaration order and then the init block. So genres and radioStations exist with all slots
 * null, and configFlow is built, before the first slot is assigned. If any call in that run
 * throws, the JVM raises ExceptionInInitializerError, and later uses of MusicCatalog fail with
 * NoClassDefFoundError instead of trying again. getDecadeLabels, by contrast, resolves its seven
 * strings through the given MainActivity on every call, in fixed order from the 1940s resource at
 * index 0 to the 2000s resource at index 6.
 */
object MusicCatalog {

    // Localized labels for the decade sections
    fun getDecadeLabels(context: MainActivity): List<String> = AppUtils.toList(
        arrayOf(
            context.getString(R.string.time_1940s_c_time_epoch),
            context.getString(R.string.time_1950s_c_time_epoch),
            context.getString(R.string.time_1960s_c_time_epoch),
            context.getString(R.string.time_1970s_c_time_epoch),
            context.getString(R.string.time_1980s_c_time_epoch),
            context.getString(R.string.time_1990s_c_time_epoch),
            context.getString(R.string.time_2000s_c_time_epoch)
        )
    )

    @JvmField val genres: Array<ThumbnailInfo?> = arrayOfNulls<ThumbnailInfo?>(48)
    /**
     * The array has 101 slots, matching assignments 0 through 100, and the same sizing rule as
     * genres applies. Labels repeat across slots; trance, for example, sits at 8, 16, 21, 64 and
     * 92. A label alone therefore does not pick out a station; the lookup arguments differ between
     * those slots. Index numbers here are unrelated to genres: both arrays hold k_pop at index 3,
     * but that match does not recur at other indices.
     */
    @JvmField val radioStations: Array<ThumbnailInfo?> = arrayOfNulls<ThumbnailInfo?>(101)
    /**
     * Because this initializer runs before the init block, AppHelper.createConfig and
     * ConfigLoader.instance are evaluated even when a caller only wants a genre entry. If either
     * throws, initialization stops before any table slot is assigned.
     */
    @JvmField val configFlow: AdSdkConfig = AppHelper.createConfig(ConfigLoader.instance)

    /**
     * Each label below is resolved with AppUtils.app.getString while this block runs, and the
     * resulting String is stored. A later change of device language therefore leaves the stored
     * labels in the old language. AppUtils.app must already hold the application object by the
     * first access to MusicCatalog.
     */
    init {
        // Genre entries 0 through 44 use the five-argument ThumbnailInfo form. Its arguments are
        // an identifier string, the localized label, an ISO-8601 UTC timestamp string, an integer,
        // and an AppUtils.replaceDomain result for a short code. Every genre entry, including 45
        // to 47, passes an AppUtils.replaceDomain result. A change to that helper therefore alters
        // one argument of all 48 entries at once.
        genres[0] = ThumbnailInfo(
            "UC-9-kyTW8ZkZNDHQJ6FgpwQ",
            AppUtils.app.getString(R.string.hot),
            "2014-12-13T07:42:09.000Z", 14,
            AppUtils.replaceDomain("K0K46C82v9o")
        )
        // Across entries 0 to 44 the integer argument ranges from 9, here and at entry 21, up to
        // 167 at entry 39. Most values fall between 13 and 24.
        genres[1] = ThumbnailInfo(
            "UCE80FOXpJydkkMo-BYoJdEg",
            AppUtils.app.getString(R.string.pop),
            "2016-06-30T17:37:33.000Z", 9,
            AppUtils.replaceDomain("7RMQksXpQSk")
        )
        genres[2] = ThumbnailInfo(
            "UCHrWx4PPBDtIGDypxI3QjSA",
            AppUtils.app.getString(R.string.dance_pop),
            "2013-12-21T05:48:50.000Z", 22,
            AppUtils.replaceDomain("TGtWWb9emYI")
        )
        // Entries 3, 4 and 5 pass the same timestamp string and differ only in identifier, label,
        // integer and code.
        genres[3] = ThumbnailInfo(
            "UCsEonk9fs_9jmtw9PwER9yg",
            AppUtils.app.getString(R.string.k_pop),
            "2013-12-21T01:15:16.000Z", 14,
            AppUtils.replaceDomain("6pA_Tou-DPI")
        )
        genres[4] = ThumbnailInfo(
            "UCINv-NTCaQ2WqQDcB9quY_A",
            AppUtils.app.getString(R.string.synthpop),
            "2013-12-21T01:15:16.000Z", 21,
            AppUtils.replaceDomain("ao4o-XRU_KM")
        )
        // The integer 32 here is the third largest in the genre table, after 167 at entry 39 and
        // 37 at entry 22.
        genres[5] = ThumbnailInfo(
            "UCNGkvx5UwHzqlo6zDgRDYsQ",
            AppUtils.app.getString(R.string.disco),
            "2013-12-21T01:15:16.000Z", 32,
            AppUtils.replaceDomain("mJpymZpk-t8")
        )
        // Entries 6 and 7 share one timestamp string; all other arguments differ.
        genres[6] = ThumbnailInfo(
            "UCUnSTiCHiHgZA9NQUG6lZkQ",
            AppUtils.app.getString(R.string.hip_hop),
            "2013-12-20T20:54:51.000Z", 16,
            AppUtils.replaceDomain("fyaI4-5849w")
        )
        genres[7] = ThumbnailInfo(
            "UCWtGxXQm6bVc0dowmV3YkCw",
            AppUtils.app.getString(R.string.trap),
            "2013-12-20T20:54:51.000Z", 22,
            AppUtils.replaceDomain("CAzTrdLBzlk")
        )
        // Entry 8 carries the same timestamp string as entries 31 through 47, so entries that far
        // apart in the array can share that value.
        genres[8] = ThumbnailInfo(
            "UClYMFaf6IdjQnZmsnw9N1hQ",
            AppUtils.app.getString(R.string.country),
            "2013-12-23T16:22:14.000Z", 16,
            AppUtils.replaceDomain("nGa2-kOW810")
        )
        // Entries 9 and 10 share one timestamp string, as do entries 18 to 20, 22 to 24, 26 to 28
        // and 29 to 30 further down.
        genres[9] = ThumbnailInfo(
            "UCLwMU2tKAlCoMSbGQDuiMSg",
            AppUtils.app.getString(R.string.classical),
            "2013-12-21T01:14:22.000Z", 21,
            AppUtils.replaceDomain("0kfAZSVvNKU")
        )
        genres[10] = ThumbnailInfo(
            "UCM28Vg3P22LA3_pnoLo8eFw",
            AppUtils.app.getString(R.string.opera),
            "2013-12-21T01:14:22.000Z", 20,
            AppUtils.replaceDomain("rtyDLDMvX9c")
        )
        genres[11] = ThumbnailInfo(
            "UCfqBDMEJrevX2_2XBUSxAqg",
            AppUtils.app.getString(R.string.new_age),
            "2013-12-23T15:51:17.000Z", 21,
            AppUtils.replaceDomain("SaPxj6oN0gE")
        )
        // Entries 12 and 13 share a timestamp string that differs from their neighbours' values.
        genres[12] = ThumbnailInfo(
            "UCRZoK7sezr5KRjk7BBjmH6w",
            AppUtils.app.getString(R.string.rock),
            "2016-04-22T18:33:37.000Z", 14,
            AppUtils.replaceDomain("Up4uouRKg6I")
        )
        genres[13] = ThumbnailInfo(
            "UCHtUkBSmt4d92XP8q17JC3w",
            AppUtils.app.getString(R.string.alternative_rock),
            "2016-04-22T18:33:37.000Z", 23,
            AppUtils.replaceDomain("fregObNcHC8")
        )
        genres[14] = ThumbnailInfo(
            "UCSkJDgBGvNOEXSQl4YNjDtQ",
            AppUtils.app.getString(R.string.heavy_metal),
            "2013-12-20T18:21:48.000Z", 15,
            AppUtils.replaceDomain("RlNhD0oS5pk")
        )
        genres[15] = ThumbnailInfo(
            "UCcu0YYUpyosw5_sLnK4wK4A",
            AppUtils.app.getString(R.string.pop_rock),
            "2013-12-20T07:33:20.000Z", 21,
            AppUtils.replaceDomain("NI6aOFI7hms")
        )
        genres[16] = ThumbnailInfo(
            "UCFGhkqw3_rCSBTb2_i0P0Zg",
            AppUtils.app.getString(R.string.soft_rock),
            "2013-12-23T20:22:28.000Z", 22,
            AppUtils.replaceDomain("zSmOvYzSeaQ")
        )
        genres[17] = ThumbnailInfo(
            "UCH3_YJAZ4FkvjkHPtZUaqeQ",
            AppUtils.app.getString(R.string.background),
            "2013-12-23T23:43:39.000Z", 15,
            AppUtils.replaceDomain("qycqF1CWcXg")
        )
        // Entries 18, 19 and 20 form a run with one shared timestamp string; their integers are
        // 20, 13 and 21.
        genres[18] = ThumbnailInfo(
            "UC9c4-wV9SKdxeRSmOqpO9Tg",
            AppUtils.app.getString(R.string.ambient),
            "2013-12-21T03:54:36.000Z", 20,
            AppUtils.replaceDomain("LdOt4ieyPhE")
        )
        genres[19] = ThumbnailInfo(
            "UCDopqrP22sO63Bx45FYXzbA",
            AppUtils.app.getString(R.string.chill_out),
            "2013-12-21T03:54:36.000Z", 13,
            AppUtils.replaceDomain("J92ryjj42M0")
        )
        genres[20] = ThumbnailInfo(
            "UCoxecmnmlh4gds1Wpx7y64Q",
            AppUtils.app.getString(R.string.downtempo),
            "2013-12-21T03:54:36.000Z", 21,
            AppUtils.replaceDomain("gHSN4DmjPas")
        )
        // With entry 1, this is one of the two genre entries whose integer is 9, the smallest
        // value in the table.
        genres[21] = ThumbnailInfo(
            "UCCIPrrom6DIftcrInjeMvsQ",
            AppUtils.app.getString(R.string.electronic_music),
            "2016-06-10T01:51:31.000Z", 9,
            AppUtils.replaceDomain("ypQZV03l80g")
        )
        // The integer 37 here is the second largest in the genre table; only entry 39 has a larger
        // one.
        genres[22] = ThumbnailInfo(
            "UCjkMJPjcas2MdbzUsazzJ5g",
            AppUtils.app.getString(R.string.dubstep),
            "2013-12-23T11:33:06.000Z", 37,
            AppUtils.replaceDomain("dLyH94jNau0")
        )
        genres[23] = ThumbnailInfo(
            "UCBg69z2WJGVY2TbhJ1xG4AA",
            AppUtils.app.getString(R.string.house),
            "2013-12-23T11:33:06.000Z", 24,
            AppUtils.replaceDomain("2ZrEYhDYrrc")
        )
        genres[24] = ThumbnailInfo(
            "UCQLbTKToYT86oML-jx_DJMA",
            AppUtils.app.getString(R.string.techno),
            "2013-12-23T11:33:06.000Z", 22,
            AppUtils.replaceDomain("kj50xCcIRUg")
        )
        genres[25] = ThumbnailInfo(
            "UCUuIu6i8sx5HEDXb-quSFSg",
            AppUtils.app.getString(R.string.electro_house),
            "2013-12-20T18:24:37.000Z", 23,
            AppUtils.replaceDomain("m4cgLL8JaVI")
        )
        // Entries 26, 27 and 28 share a timestamp string. The code passed to
        // AppUtils.replaceDomain for entry 27 is also passed again by radioStations[9].
        genres[26] = ThumbnailInfo(
            "UCeAIo5P3sKEiuhGn-rExx7Q",
            AppUtils.app.getString(R.string.electronic_dance_music),
            "2013-12-21T05:39:47.000Z", 23,
            AppUtils.replaceDomain("gCYcHz2k5x0")
        )
        genres[27] = ThumbnailInfo(
            "UC5d4piMBQlBQRFpS9m_8UZQ",
            AppUtils.app.getString(R.string.trance),
            "2013-12-21T05:39:47.000Z", 21,
            AppUtils.replaceDomain("iXAbte4QXKs")
        )
        genres[28] = ThumbnailInfo(
            "UCFYOo6MYh3UmtaporC7Oyzg",
            AppUtils.app.getString(R.string.psychedelic_trance),
            "2013-12-21T05:39:47.000Z", 19,
            AppUtils.replaceDomain("_gp51lt9kdA")
        )
        genres[29] = ThumbnailInfo(
            "UC7KZmdQxhcajZSEFLJr3gCg",
            AppUtils.app.getString(R.string.jazz),
            "2013-12-19T19:48:14.000Z", 21,
            AppUtils.replaceDomain("fJ0o57DOIiA")
        )
        genres[30] = ThumbnailInfo(
            "UCUsB5cF3jKnVHnexbwxUkuQ",
            AppUtils.app.getString(R.string.drum_bass),
            "2013-12-19T19:48:14.000Z", 20,
            AppUtils.replaceDomain("v1Wz4MCVhIo")
        )
        // Entries 31 through 44, together with 8 and the three seven-argument entries, all carry
        // the same timestamp string, so that argument does not tell these entries apart.
        genres[31] = ThumbnailInfo(
            "UCvwDeZSN2oUHlLWYRLvKceA",
            AppUtils.app.getString(R.string.rhythm_blues),
            "2013-12-23T16:22:14.000Z", 14,
            AppUtils.replaceDomain("UiAj7GH61hQ")
        )
        genres[32] = ThumbnailInfo(
            "UCYlU_M1PLtYZ6qTfKIUlxLQ",
            AppUtils.app.getString(R.string.blues),
            "2013-12-23T16:22:14.000Z", 14,
            AppUtils.replaceDomain("5rFIp9qPYcQ")
        )
        genres[33] = ThumbnailInfo(
            "UCxk1wRJGOTmzJAbvbQ8VicQ",
            AppUtils.app.getString(R.string.funk),
            "2013-12-23T16:22:14.000Z", 21,
            AppUtils.replaceDomain("hIo_IEvzyPQ")
        )
        genres[34] = ThumbnailInfo(
            "UCTaFu5zwa9ySHWFlBo3aDPQ",
            AppUtils.app.getString(R.string.gospel),
            "2013-12-23T16:22:14.000Z", 23,
            AppUtils.replaceDomain("3h8yNqevSBA")
        )
        genres[35] = ThumbnailInfo(
            "UCsFaF_3y_L__y8kWAIEhv1w",
            AppUtils.app.getString(R.string.soul),
            "2013-12-23T16:22:14.000Z", 20,
            AppUtils.replaceDomain("YQHsXMglC9A")
        )
        genres[36] = ThumbnailInfo(
            "UCEdvzYtzTH_FFpB3VRjFV6Q",
            AppUtils.app.getString(R.string.reggae),
            "2013-12-23T16:22:14.000Z", 14,
            AppUtils.replaceDomain("WkfvL3Nz0SI")
        )
        genres[37] = ThumbnailInfo(
            "UCYYsyo5ekR-2Nw10s4mj3pQ",
            AppUtils.app.getString(R.string.latin),
            "2013-12-23T16:22:14.000Z", 16,
            AppUtils.replaceDomain("ZpsLsmGo6II")
        )
        genres[38] = ThumbnailInfo(
            "UCDQ_5Wcc54n1_GrAzf05uWQ",
            AppUtils.app.getString(R.string.asian_music),
            "2013-12-23T16:22:14.000Z", 16,
            AppUtils.replaceDomain("kxJrpNI5FZM")
        )
        // The integer 167 is the largest value in the genre table, roughly seven times the typical
        // 20 to 23 of its neighbours.
        genres[39] = ThumbnailInfo(
            "UCohlnmwyV9zg0XxLgCxF7og",
            AppUtils.app.getString(R.string.soundtracks),
            "2013-12-23T16:22:14.000Z", 167,
            AppUtils.replaceDomain("6V7z3eQvm_w")
        )
        genres[40] = ThumbnailInfo(
            "UC9GxgUzRt2qUIII3tSSRjwQ",
            AppUtils.app.getString(R.string.folk),
            "2013-12-23T16:22:14.000Z", 20,
            AppUtils.replaceDomain("TWcyIpul8OE")
        )
        genres[41] = ThumbnailInfo(
            "UCI5vywbTqbDTrU9ts-iKo_Q",
            AppUtils.app.getString(R.string.celtic),
            "2013-12-23T16:22:14.000Z", 22,
            AppUtils.replaceDomain("T_VXSpSiDEM")
        )
        genres[42] = ThumbnailInfo(
            "UCMBT_zT5NtEG_3Nn3XSPTxw",
            AppUtils.app.getString(R.string.children_music),
            "2013-12-23T16:22:14.000Z", 21,
            AppUtils.replaceDomain("pd4j9osCNT4")
        )
        genres[43] = ThumbnailInfo(
            "UCMHQZBr9QGPkACZ4hu2wqbQ",
            AppUtils.app.getString(R.string.world_music),
            "2013-12-23T16:22:14.000Z", 20,
            AppUtils.replaceDomain("u1eFVv1cDZc")
        )
        genres[44] = ThumbnailInfo(
            "UCvRb8sMpeAXPbm_kt3oz7qQ",
            AppUtils.app.getString(R.string.christmas_music),
            "2013-12-23T16:22:14.000Z", 20,
            AppUtils.replaceDomain("ncjuqj0WN6s")
        )
        // Entries 45 to 47 use a seven-argument form. It adds an empty string after the timestamp
        // and a trailing plain-text string after the AppUtils.replaceDomain result. Entry 45's
        // trailing text is one word. Entries 46 and 47 extend it with further words.
        genres[45] = ThumbnailInfo(
            "UC0zDQNoXTcezLv444c6_wXQ",
            AppUtils.app.getString(R.string.audio_books),
            "2013-12-23T16:22:14.000Z", "", 20,
            AppUtils.replaceDomain("CrcU94MHCxE"), "audiobooks"
        )
        // Entries 46 and 47 are the only genre entries whose first argument is empty; every other
        // entry passes a non-empty identifier there.
        genres[46] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.science_fiction),
            "2013-12-23T16:22:14.000Z", "", 20,
            AppUtils.replaceDomain("ac3PPj-_FpI"), "audiobooks sci fi"
        )
        genres[47] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.romance),
            "2013-12-23T16:22:14.000Z", "", 20,
            AppUtils.replaceDomain("atkAOjx7kh8"), "audiobooks romance"
        )

        // This six-argument radio form takes a label, an image URL, an int, a string, a lookup
        // string and a Long. In every six-argument entry the int is -1 whenever an image URL is
        // given, and the fourth string is empty in all but entry 9. The lookup string here comes
        // from ServerConfig.getServerUrl() at initialization. A value that ServerConfig returns
        // later is never seen by this entry.
        radioStations[0] = ThumbnailInfo(
            AppUtils.app.getString(R.string.new_music),
            "https://images.hearthis.at/c/r/o/_/uploads/9027514/image_track/4528251/w500_q70_m1585704574----cropped_1585704569022.jpg",
            -1, "", ServerConfig.getServerUrl(),
            // time in milli seconds, 11 hours
            39600000L
        )
        // The image is HomeFragment.featuredImageUrls.get(0), so that collection must have an
        // element at index 0 when MusicCatalog is first touched. Otherwise the lookup throws
        // inside the init block. The lookup string is read once from ServerConfig.getRegionUrl().
        radioStations[1] = ThumbnailInfo(
            AppUtils.app.getString(R.string.top_hits),
            HomeFragment.featuredImageUrls.get(0), -1, "", ServerConfig.getRegionUrl(),
            // time in milli seconds, 11 hours
            39600000L
        )

        // The `as String?` cast lets a null value through as null. A non-null value of any other
        // type throws ClassCastException inside the init block and aborts the whole object. This
        // is the only entry built with such a cast.
        radioStations[2] = ThumbnailInfo(
            AppUtils.app.getString(R.string.reggaeton),
            "https://images.hearthis.at/c/r/o/_/uploads/9035252/image_track/2683529/w400_h400_q70_m1548258129----cropped_1548258114017.jpg",
            -1, "", PrefKeys.reggaetonKey.getValue() as String?,
            // time in milli seconds, 11 hours
            39600000L
        )
        // PrefKeys.kPopKey() is called once here and its result stored in the entry. A preference
        // changed later is not reflected in radioStations[3].
        radioStations[3] = ThumbnailInfo(
            AppUtils.app.getString(R.string.k_pop),
            "https://images.hearthis.app/1/5/7/_/uploads/9331173/image_track/3874206/w400_h400_q70_----1571058180466.jpg",
            -1, "", PrefKeys.kPopKey(),
            // time in milli seconds, 11 hours
            39600000L
        )
        // Entries 0 to 5 and 23 take their lookup string from PrefKeys or ServerConfig, not from a
        // literal. Every one of them except entry 5 passes 39600000, which is 11 × 3,600,000.
        radioStations[4] = ThumbnailInfo(
            AppUtils.app.getString(R.string.hip_hop),
            "https://images.hearthis.at/c/r/o/_/uploads/9400523/image_track/4322711/w300_h300_q70_m1580416299----cropped_1580416296743.jpg",
            -1, "", PrefKeys.hipHopKey(),
            // time in milli seconds, 11 hours
            39600000L
        )
        // Entry 5 is the only station with 432000000. Every other station that passes a Long
        // passes 39600000 or 604800000.
        radioStations[5] = ThumbnailInfo(
            AppUtils.app.getString(R.string.dance),
            "https://images.hearthis.at/c/r/o/_/uploads/2605082/image_track/3066825/w300_h300_q70_m1557090527----cropped_1557090521636.jpg",
            -1, "", PrefKeys.danceKey(),
            // time in milli seconds, 5 days
            432000000L
        )
        // This seven-argument radio form takes an empty string, the label, another empty string,
        // an image URL, -1, an empty string and an http or https feed address as its last
        // argument. No Long is passed. Entries 6, 8, 10 to 17, 19 to 21, 24 and 26 to 39 use this
        // form.
        radioStations[6] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.latin),
            "",
            "https://is1-ssl.mzstatic.com/image/thumb/Music128/v4/ed/63/e7/ed63e7c6-0fa9-8198-62db-225e102218fb/source/300x300bb.jpg",
            -1, "", "https://djjucrazy.libsyn.com/rss"
        )

        // The Long 604800000 equals 7 × 86,400,000, seven days at the millisecond unit named in
        // the 11-hour comments. Every six-argument entry with an htp_ key passes this same value.
        radioStations[7] = ThumbnailInfo(
            AppUtils.app.getString(R.string.popular_music),
            "https://images.hearthis.at/1/5/5/_/uploads/9264959/image_track/3202865/w300_q70_----1559373012819.jpg",
            -1, "", "htp_", 604800000L
        )
        radioStations[8] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.trance),
            "",
            "https://is1-ssl.mzstatic.com/image/thumb/Music4/v4/92/20/37/92203723-c8af-39f7-f217-ce06b27dbfae/source/300x300bb.jpg",
            -1, "", "https://feed.podbean.com/gdjb/feed.xml"
        )
        // Entry 9 is the only six-argument entry whose fourth argument is not empty; it passes
        // AppUtils.replaceDomain with the same code as genres[27].
        radioStations[9] = ThumbnailInfo(
            AppUtils.app.getString(R.string.reggae),
            "https://images.hearthis.at/c/r/o/_/uploads/99349/image_track/2850860/w300_q70_m1551425483----cropped_1551425449116.jpg",
            -1, AppUtils.replaceDomain("iXAbte4QXKs"), "htp_raggae", 604800000L
        )
        radioStations[10] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.house),
            "",
            "https://is4-ssl.mzstatic.com/image/thumb/Music124/v4/68/89/c2/6889c211-276f-65f8-d68e-f07bfec21864/source/300x300bb.jpg",
            -1, "", "https://feed.pippa.io/public/shows/clublife-by-tiesto"
        )
        // Entries 11, 12 and 13 all show the song_of_the_day label. Only their image URLs and feed
        // addresses tell them apart.
        radioStations[11] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.song_of_the_day),
            "",
            "https://is5-ssl.mzstatic.com/image/thumb/Podcasts113/v4/05/52/23/05522392-2b0e-227d-d8f6-a17f969b6370/mza_2282485350288370656.jpg/300x300bb.jpg",
            -1, "", "https://www.omnycontent.com/d/playlist/bad5d079-8dcb-4630-8770-aa090049131d/32b2ac38-5a48-4300-9fa6-aa40002038b5/4ac1c451-4315-4096-ab9b-aa40002038c4/podcast.rss"
        )
        radioStations[12] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.song_of_the_day),
            "",
            "https://is1-ssl.mzstatic.com/image/thumb/Podcasts123/v4/7c/9b/cd/7c9bcd4f-416b-2c1c-bcaa-241ddf0c01a7/mza_6662665975721396425.jpeg/300x300bb.jpg",
            -1, "", "https://feeds.publicradio.org/public_feeds/song-of-the-day/itunes/rss"
        )
        radioStations[13] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.song_of_the_day),
            "",
            "https://is2-ssl.mzstatic.com/image/thumb/Podcasts123/v4/9d/66/a6/9d66a6aa-70a7-925b-2a0f-7cdc7c66f8ff/mza_661525317696761910.png/300x300bb.jpg",
            -1, "", "https://backtracks.fm/feed/6c3414f98f1a6708"
        )
        radioStations[14] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.electronic),
            "",
            "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/da/ed/3c/daed3c79-a15d-0548-c84f-fda01cd441e7/source/300x300bb.jpg",
            -1, "", "http://feeds.feedburner.com/GQPodcast"
        )
        radioStations[15] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.progressive),
            "",
            "https://is3-ssl.mzstatic.com/image/thumb/Music71/v4/7a/b5/36/7ab536ea-b805-059e-583e-9d25ab362a5b/source/300x300bb.jpg",
            -1, "",
            "https://www.thisisdistorted.com/repository/xml/paulvandyk1446481004.xml"
        )
        // Trance also labels entries 8, 21, 64 and 92, which use three different constructor forms
        // and three kinds of source: feeds, an htp_ key and a JamendoLinks key.
        radioStations[16] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.trance),
            "",
            "https://is3-ssl.mzstatic.com/image/thumb/Music5/v4/96/4d/e6/964de643-6f12-b5db-29a2-7ecafed1b902/source/300x300bb.jpg",
            -1, "", "http://podcast.armadamusic.com/asot/podcast.xml"
        )
        radioStations[17] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.electronic),
            "",
            "https://is2-ssl.mzstatic.com/image/thumb/Music127/v4/0e/b1/e5/0eb1e5fd-933c-6e33-7171-2974b8ab1890/source/300x300bb.jpg",
            -1, "", "http://alisonwonderland.podtree.com/feed/podcast/"
        )
        // Entry 18 reuses the reggaeton label of entry 2. Entry 2 reads its lookup string from
        // PrefKeys, while this one passes the literal htp_urban and the seven-day value.
        radioStations[18] = ThumbnailInfo(
            AppUtils.app.getString(R.string.reggaeton),
            "https://images.hearthis.at/c/r/o/_/uploads/1139688/image_track/2442873/w300_q70_m1539201067----cropped_1539201061651.jpg",
            -1, "", "htp_urban", 604800000L
        )
        radioStations[19] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.progressive),
            "",
            "https://is5-ssl.mzstatic.com/image/thumb/Music4/v4/e2/0b/97/e20b9792-242f-fc29-996d-2b6d95017b42/source/300x300bb.jpg",
            -1, "", "http://oakenfold.libsyn.com/rss"
        )
        radioStations[20] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.trap),
            "",
            "https://is1-ssl.mzstatic.com/image/thumb/Music127/v4/e1/7f/38/e17f3842-854d-a93e-4d0c-e53f3a07a07c/source/300x300bb.jpg",
            -1, "", "http://feeds.feedburner.com/DjPKilla"
        )
        radioStations[21] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.trance),
            "",
            "https://is4-ssl.mzstatic.com/image/thumb/Music/v4/f1/ca/df/f1cadf93-78e8-5c33-e408-68fa6663c5d8/source/300x300bb.jpg",
            -1, "", "http://static.aboveandbeyond.nu/grouptherapy/podcast.xml"
        )
        radioStations[22] = ThumbnailInfo(
            AppUtils.app.getString(R.string.ambient),
            "https://images.hearthis.at/c/r/o/_/uploads/2733480/image_track/4110529/w300_q70_m1577972491----cropped_1575051006076.jpg", -1,
            "", "htp_ambient", 604800000L
        )
        // Entry 23 takes its lookup string from PrefKeys.animeKey() and, like entries 0 to 4,
        // passes the 11-hour value rather than the seven-day value used by the literal htp_ keys.
        radioStations[23] = ThumbnailInfo(
            AppUtils.app.getString(R.string.anime),
            "https://images.hearthis.at/c/r/o/_/uploads/9413941/image_user/w400_h400_q70_m1595691753----cropped_1595691747957.jpg",
            -1, "", PrefKeys.animeKey(),
            // time in milli seconds, 11 hours
            39600000L
        )
        radioStations[24] = ThumbnailInfo(
            "",
            AppUtils.app.getString(R.string.jazz),
            "",
            "https://is4-ssl.mzstatic.com/image/thumb/Music114/v4/68/c8/e3/68c8e390-911b-e100-8ca1-13e8039b5ebe/source/300x300bb.jpg",
            -1, "", "https://api.tsfjazz.com/api/feeds/podcasts/jazzlive.xml"
        )
        radioStations[25] = ThumbnailInfo(
            AppUtils.app.getString(R.string.indie),
            "https://images.hearthis.at/1/5/5/_/uploads/9217499/image_track/3208663/w300_q70_----1559538774882.jpg",
            -1, "", "htp_indie", 604800000L
        )
        // Entries 26 to 39 keep the seven-argument form but place the first arguments on one line.
        // The order of arguments matches entry 6.
        radioStations[26] = ThumbnailInfo("", AppUtils.app.getString(R.string.techno),
            "", "https://is2-ssl.mzstatic.com/image/thumb/Music128/v4/f5/19/d6/f519d651-2377-16a4-7f4b-83d1ee2c98cc/source/300x300bb.jpg",
            -1, "", "https://www.techno-livesets.com/set/feed/podcast-sets/")
        radioStations[27] = ThumbnailInfo("", AppUtils.app.getString(R.string.ambient),
            "", "https://is5-ssl.mzstatic.com/image/thumb/Music6/v4/ba/c8/73/bac87310-afe6-48c9-632e-cadc8674b95c/source/300x300bb.jpg",
            -1, "", "http://ultimathule.info/xml/Ultima_Thule_Ambient_Music_Radio.xml")
        radioStations[28] = ThumbnailInfo("", AppUtils.app.getString(R.string.rock),
            "", "https://is5-ssl.mzstatic.com/image/thumb/Music128/v4/89/45/e8/8945e808-071c-611a-ab55-d3f19c994756/source/300x300bb.jpg",
            -1, "", "http://feeds.feedburner.com/nnfrock")
        radioStations[29] = ThumbnailInfo("", AppUtils.app.getString(R.string.workout),
            "", "https://is1-ssl.mzstatic.com/image/thumb/Music71/v4/80/04/67/80046799-9403-757a-c9ea-b5321bb161dd/source/300x300bb.jpg",
            -1, "", "http://podrunner.wm.wizzard.tv/rss")
        radioStations[30] = ThumbnailInfo("", AppUtils.app.getString(R.string.electronic),
            "", "https://is5-ssl.mzstatic.com/image/thumb/Music128/v4/93/8b/d7/938bd79d-72bc-a17b-10a9-81f65ac7d1a7/source/300x300bb.jpg",
            -1, "", "https://www.monstercat.com/podcast/feed.xml")
        radioStations[31] = ThumbnailInfo("", AppUtils.app.getString(R.string.jazz),
            "", "https://is4-ssl.mzstatic.com/image/thumb/Music62/v4/50/35/b8/5035b803-01a7-e5e6-0e5a-8aa69d7c9e97/source/300x300bb.jpg",
            -1, "", "https://jazzandbeyond.podbean.com/feed.xml")
        radioStations[32] = ThumbnailInfo("", AppUtils.app.getString(R.string.drum_bass),
            "", "https://is4-ssl.mzstatic.com/image/thumb/Music/v4/a7/ef/1a/a7ef1a4c-68a5-0d55-ccde-7dcf423ba5a7/source/300x300bb.jpg",
            -1, "", "http://podcasts.breakbeat.co.uk/feed.xml")
        radioStations[33] = ThumbnailInfo("", AppUtils.app.getString(R.string.ambient),
            "", "https://is4-ssl.mzstatic.com/image/thumb/Music71/v4/dd/ec/09/ddec096a-2430-69c0-c8f6-2b6ccfaa6efa/source/300x300bb.jpg",
            -1, "", "http://musicforprogramming.net/rss.php")
        radioStations[34] = ThumbnailInfo("", AppUtils.app.getString(R.string.jazz),
            "", "https://is2-ssl.mzstatic.com/image/thumb/Music111/v4/c2/b3/81/c2b3811e-ae8c-ebe1-4a3a-666e985c57fc/source/300x300bb.jpg",
            -1, "", "http://bsj.podomatic.com/rss2.xml")
        radioStations[35] = ThumbnailInfo("", AppUtils.app.getString(R.string.celtic),
            "", "https://is4-ssl.mzstatic.com/image/thumb/Music122/v4/20/fd/f6/20fdf61f-0a05-c579-8fe5-8171882501a5/source/300x300bb.jpg",
            -1, "", "http://bellobard.libsyn.com/rss")
        // The label 70, 80, 90 is a literal, not a string resource, so it reads the same in every
        // language. It is the only seven-argument entry whose label is not read through getString.
        radioStations[36] = ThumbnailInfo("", "70, 80, 90",
            "", "https://is1-ssl.mzstatic.com/image/thumb/Music122/v4/e1/b2/cf/e1b2cfdc-ad9c-f632-eaf0-945ca0ed78c0/source/300x300bb.jpg",
            -1, "", "http://feeds.soundcloud.com/users/soundcloud:users:294220682/sounds.rss")
        radioStations[37] = ThumbnailInfo("", AppUtils.app.getString(R.string.electronic),
            "", "https://is2-ssl.mzstatic.com/image/thumb/Music127/v4/97/c8/38/97c8380b-b150-e724-604b-8db3661ae4fd/source/300x300bb.jpg",
            -1, "", "http://podcast.djhardwell.com/podcast.xml")
        radioStations[38] = ThumbnailInfo("", AppUtils.app.getString(R.string.dubstep),
            "", "https://is3-ssl.mzstatic.com/image/thumb/Music128/v4/23/47/f7/2347f727-f2cb-06ce-de64-263962a980ea/source/600x600bb.jpg",
            -1, "", "https://www.dubstep.fm/archive.xml")
        radioStations[39] = ThumbnailInfo("", AppUtils.app.getString(R.string.latin),
            "", "https://is2-ssl.mzstatic.com/image/thumb/Music/v4/fb/54/94/fb5494df-bf69-09d5-072e-7944d935c9e5/source/300x300bb.jpg",
            -1, "", "http://www.toplatino.net/feed/podcast/")
        // Entries 40 to 73 pair a label with a literal htp_ key. Most of them supply an image URL
        // with -1; a few supply a drawable instead.
        radioStations[40] = ThumbnailInfo(
            AppUtils.app.getString(R.string.acoustic),
            "https://images.hearthis.at/c/r/o/_/uploads/948455/image_track/3045268/w300_q70_m1556338913----cropped_1556338908311.jpg",
            -1, "", "htp_acoustic", 604800000L
        )
        radioStations[41] = ThumbnailInfo(
            AppUtils.app.getString(R.string.idm),
            "https://images.hearthis.at/1/5/6/_/uploads/9339726/image_track/3706600/w300_q70_----1568611775338.jpg", -1,
            "", "htp_idm", 604800000L
        )

        // Entry 42 passes an empty image URL and R.drawable.genre_electronic in the int slot that
        // URL entries fill with -1. Entries 53 and 64 reuse the same drawable.
        radioStations[42] = ThumbnailInfo(
            AppUtils.app.getString(R.string.techno),
            "",
            R.drawable.genre_electronic,
            "", "htp_techno", 604800000L
        )
        radioStations[43] = ThumbnailInfo(
            AppUtils.app.getString(R.string.bollywood),
            "https://images.hearthis.at/c/r/o/_/uploads/534545/image_track/2673931/w300_q70_m1545214020----cropped_1545214012711.jpg",
            -1, "", "htp_bollywood", 604800000L
        )
        radioStations[44] = ThumbnailInfo(
            AppUtils.app.getString(R.string.hardcore),
            "https://images.hearthis.at/c/r/o/_/uploads/922806/image_track/2694260/w300_q70_m1545741690----cropped_1545741680355.jpg",
            -1, "", "htp_hardcore", 604800000L
        )
        radioStations[45] = ThumbnailInfo(
            AppUtils.app.getString(R.string.dance),
            "https://images.hearthis.at/c/r/o/_/uploads/2605082/image_track/3066825/w300_q70_m1557090527----cropped_1557090521636.jpg", -1,
            "", "htp_dance", 604800000L
        )

        // This three-argument form passes only a label, an image URL and a key, with no int,
        // fourth string or Long. Only entries 46 and 69 use it.
        radioStations[46] = ThumbnailInfo(
            AppUtils.app.getString(R.string.soul),
            "https://images.hearthis.at/c/r/o/_/uploads/361772/image_user/w300_q70_m1477338973----cropped_5440086a5355fb8bc6f4723cd3d5b557dancing22.jpg",
            "htp_soul"
        )
        // Entries 42, 47, 49, 52, 53, 54, 61, 64, 65 and 66 are the ten stations that pass an
        // empty image URL with a drawable resource id. All other six-argument entries pass a URL
        // with -1.
        radioStations[47] = ThumbnailInfo(
            AppUtils.app.getString(R.string.pop),
            "", R.drawable.playlist_pop, "",
            "htp_pop", 604800000L
        )
        radioStations[48] = ThumbnailInfo(
            AppUtils.app.getString(R.string.rock),
            "https://images.hearthis.at/c/r/o/_/uploads/845849/image_track/2541459/w300_q70_m1542351034----cropped_1542351026078.jpg",
            -1, "", "htp_rock", 604800000L
        )
        radioStations[49] = ThumbnailInfo(
            AppUtils.app.getString(R.string.funk),
            "", R.drawable.genre_latin, "",
            "htp_funk", 604800000L
        )
        radioStations[50] = ThumbnailInfo(
            AppUtils.app.getString(R.string.party_time),
            "https://images.hearthis.at/c/r/o/_/uploads/1093279/image_track/2727632/w300_q70_m1546943020----cropped_1546943018486.jpg",
            -1, "", "htp_clubs", 604800000L
        )
        radioStations[51] = ThumbnailInfo(
            AppUtils.app.getString(R.string.chill_out),
            "https://images.hearthis.at/1/5/5/_/uploads/1637905/image_track/3203732/w300_q70_----1559389476850.jpg", -1,
            "", "htp_chillout", 604800000L
        )
        // Entry 52 follows the drawable pattern of entry 47: an empty URL, a playlist drawable id,
        // an empty fourth string, an htp_ key and the seven-day value.
        radioStations[52] = ThumbnailInfo(
            AppUtils.app.getString(R.string.classical),
            "", R.drawable.playlist_classical,
            "",
            "htp_classical", 604800000L
        )
        radioStations[53] = ThumbnailInfo(
            AppUtils.app.getString(R.string.electronic),
            "",
            R.drawable.genre_electronic,
            "", "htp_electro", 604800000L
        )
        radioStations[54] = ThumbnailInfo(
            AppUtils.app.getString(R.string.soundtracks),
            "",
            R.drawable.playlist_ambient,
            "", "htp_soundtrack", 604800000L
        )
        radioStations[55] = ThumbnailInfo(
            AppUtils.app.getString(R.string.heavy_metal),
            "https://images.hearthis.at/c/r/o/_/uploads/9300110/image_user/w300_q70_m1562515629----cropped_1562515625692.jpg",
            -1, "", "htp_heavymetal", 604800000L
        )
        radioStations[56] = ThumbnailInfo(
            AppUtils.app.getString(R.string.industrial),
            "https://images.hearthis.at/c/r/o/_/uploads/1590522/image_track/3772291/w300_q70_m1570454657----cropped_1570454277193.jpg",
            -1, "", "htp_industrial", 604800000L
        )
        radioStations[57] = ThumbnailInfo(
            AppUtils.app.getString(R.string.jungle),
            "https://images.hearthis.at/1/5/2/_/uploads/9016911/image_track/2120750/w300_q70_----1529623109024.jpg",
            -1, "", "htp_jungle", 604800000L
        )
        radioStations[58] = ThumbnailInfo(
            AppUtils.app.getString(R.string.music_festivals),
            "https://images.hearthis.at/1/5/2/_/uploads/1445883/image_track/2051363/w300_q70_----1527973302165.jpg",
            -1, "", "htp_festival", 604800000L
        )
        radioStations[59] = ThumbnailInfo(
            AppUtils.app.getString(R.string.psytrance),
            "https://images.hearthis.at/c/r/o/_/uploads/5987547/image_track/2192658/w300_q70_m1532365488----cropped_1532365483939.jpg",
            -1, "", "htp_psytrance", 604800000L
        )
        radioStations[60] = ThumbnailInfo(
            AppUtils.app.getString(R.string.dubstep),
            "https://images.hearthis.at/c/r/o/_/uploads/9098287/image_user/w300_q70_m1588637883----cropped_1588637876056.jpg",
            -1, "", "htp_dubstep", 604800000L
        )
        radioStations[61] = ThumbnailInfo(
            AppUtils.app.getString(R.string.rnb),
            "", R.drawable.playlist_rnb,
            "",
            "htp_rnb", 604800000L
        )
        // The hip_hop label appears again here after entry 4. Entry 4 reads its key from PrefKeys
        // with the 11-hour value, while this one uses the literal htp_hiphop with the seven-day
        // value.
        radioStations[62] = ThumbnailInfo(
            AppUtils.app.getString(R.string.hip_hop),
            "https://images.hearthis.at/c/r/o/_/uploads/9284205/image_track/4953248/w500_q70_m1594906208----cropped_1594902253244.jpg",
            -1, "", "htp_hiphop", 604800000L
        )
        radioStations[63] = ThumbnailInfo(
            AppUtils.app.getString(R.string.trap),
            "https://images.hearthis.at/c/r/o/_/uploads/9130998/image_track/3592259/w300_q70_m1570009211----cropped_1565677858805.jpg",
            -1, "", "htp_trap", 604800000L
        )
        radioStations[64] = ThumbnailInfo(
            AppUtils.app.getString(R.string.trance),
            "", R.drawable.genre_electronic,
            "",
            "htp_trance", 604800000L
        )
        radioStations[65] = ThumbnailInfo(
            AppUtils.app.getString(R.string.jazz),
            "", R.drawable.playlist_jazz, "",
            "htp_jazz", 604800000L
        )
        radioStations[66] = ThumbnailInfo(
            AppUtils.app.getString(R.string.country),
            "", R.drawable.playlist_country,
            "",
            "htp_country", 604800000L
        )

        // From entry 67 to 73 every station again supplies an image URL, except entry 69, which
        // uses the three-argument form.
        radioStations[67] = ThumbnailInfo(
            AppUtils.app.getString(R.string.house),
            "https://images.hearthis.at/c/r/o/_/uploads/2835380/image_track/2765895/w300_q70_m1548011543----cropped_1548011529174.jpg",
            -1, "", "htp_house", 604800000L
        )
        radioStations[68] = ThumbnailInfo(
            AppUtils.app.getString(R.string.folk),
            "https://images.hearthis.at/c/r/o/_/uploads/9213667/image_track/3043338/w300_q70_m1556253306----cropped_1556252988700.jpg",
            -1, "", "htp_folk", 604800000L
        )
        radioStations[69] = ThumbnailInfo(
            AppUtils.app.getString(R.string.blues),
            "https://images.hearthis.at/c/r/o/_/uploads/9314575/image_user/w300_q70_m1564698929----cropped_1564698875267.jpg",
            "htp_blues"
        )
        // Entries 70 to 73 use literal English labels instead of string resources. Unlike the
        // entries above, they stay in English whatever the device language is.
        radioStations[70] = ThumbnailInfo("Punk",
            "https://images.hearthis.at/1/5/4/_/uploads/9129021/image_track/2696862/w300_q70_----1545840478566.jpg",
            -1, "", "htp_punk", 604800000L
        )
        radioStations[71] = ThumbnailInfo("Instrumental",
            "https://images.hearthis.at/c/r/o/_/uploads/9083571/image_user/w300_q70_m1531261304----cropped_1531261283756.jpg",
            -1, "", "htp_instrumental", 604800000L
        )
        radioStations[72] = ThumbnailInfo("Disco",
            "https://images.hearthis.at/c/r/o/_/uploads/2835380/image_track/3732566/w300_q70_m1569358349----cropped_1569358339779.jpg",
            -1, "", "htp_disco", 604800000L
        )
        radioStations[73] = ThumbnailInfo("World",
            "https://images.hearthis.at/1/5/4/_/uploads/9016911/image_track/2753355/w300_q70_----1547424413142.jpg",
            -1, "", "htp_world", 604800000L
        )

        // Entries 74 to 99 take their image from JamendoLinks.buildUrl and their key from
        // JamendoLinks.buildKey with a short code. Every code in this block is different, so a
        // new entry here needs a code not already used.
        radioStations[74] = ThumbnailInfo(AppUtils.app.getString(R.string.pop),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s41/41987"),
            -1, "", JamendoLinks.buildKey("p"), 604800000L)
        // Like every entry in this block, the image comes from JamendoLinks.buildUrl and the key
        // from JamendoLinks.buildKey, both computed once here. The int is -1 and the Long is the
        // seven-day value.
        radioStations[75] = ThumbnailInfo(AppUtils.app.getString(R.string.latin),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s145/145298"),
            -1, "", JamendoLinks.buildKey("l"), 604800000L)
        radioStations[76] = ThumbnailInfo(AppUtils.app.getString(R.string.rock),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s124/124709"),
            -1, "", JamendoLinks.buildKey("r"), 604800000L)
        radioStations[77] = ThumbnailInfo(AppUtils.app.getString(R.string.chill_out),
            JamendoLinks.buildUrl("1.jamendo.com/albums/s153/153921"),
            -1, "", JamendoLinks.buildKey("co"), 604800000L)
        radioStations[78] = ThumbnailInfo(AppUtils.app.getString(R.string.classical),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s155/155900"),
            -1, "", JamendoLinks.buildKey("c"), 604800000L)
        radioStations[79] = ThumbnailInfo(AppUtils.app.getString(R.string.rnb),
            JamendoLinks.buildUrl("1.jamendo.com/albums/s141/141614"),
            -1, "", JamendoLinks.buildKey("rb"), 604800000L)
        radioStations[80] = ThumbnailInfo(AppUtils.app.getString(R.string.energetic),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s46/46325"),
            -1, "", JamendoLinks.buildKey("en"), 604800000L)
        radioStations[81] = ThumbnailInfo(AppUtils.app.getString(R.string.dance),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s114/114056"),
            -1, "", JamendoLinks.buildKey("d"), 604800000L)
        radioStations[82] = ThumbnailInfo(AppUtils.app.getString(R.string.soul),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s147/147554"),
            -1, "", JamendoLinks.buildKey("s"), 604800000L)
        radioStations[83] = ThumbnailInfo(AppUtils.app.getString(R.string.soundtracks),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s145/145266"),
            -1, "", JamendoLinks.buildKey("st"), 604800000L)
        radioStations[84] = ThumbnailInfo(AppUtils.app.getString(R.string.heavy_metal),
            JamendoLinks.buildUrl("1.jamendo.com/albums/s30/30772"),
            -1, "", JamendoLinks.buildKey("hm"), 604800000L)
        radioStations[85] = ThumbnailInfo(AppUtils.app.getString(R.string.dark),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s49/49596"),
            -1, "", JamendoLinks.buildKey("dk"), 604800000L)
        radioStations[86] = ThumbnailInfo(AppUtils.app.getString(R.string.ambient),
            JamendoLinks.buildUrl("1.jamendo.com/albums/s183/183218"),
            -1, "", JamendoLinks.buildKey("a"), 604800000L)
        radioStations[87] = ThumbnailInfo(AppUtils.app.getString(R.string.reggae),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s26/26547"),
            -1, "", JamendoLinks.buildKey("rg"), 604800000L)
        // Entries 88, 91, 93, 95, 96 and 99 pass a buildUrl argument containing track, while the
        // others in this block contain albums. Both kinds go through the same
        // JamendoLinks.buildUrl call.
        radioStations[88] = ThumbnailInfo(AppUtils.app.getString(R.string.epic),
            JamendoLinks.buildUrl("2.jamendo.com/track/s1511/1511296"),
            -1, "", JamendoLinks.buildKey("ep"), 604800000L)
        radioStations[89] = ThumbnailInfo(AppUtils.app.getString(R.string.electronic),
            JamendoLinks.buildUrl("1.jamendo.com/albums/s1/1512"),
            -1, "", JamendoLinks.buildKey("e"), 604800000L)
        radioStations[90] = ThumbnailInfo(AppUtils.app.getString(R.string.happy),
            JamendoLinks.buildUrl("1.jamendo.com/albums/s111/111017"),
            -1, "", JamendoLinks.buildKey("ha"), 604800000L)
        radioStations[91] = ThumbnailInfo(AppUtils.app.getString(R.string.dubstep),
            JamendoLinks.buildUrl("2.jamendo.com/track/s1378/1378344"),
            -1, "", JamendoLinks.buildKey("ds"), 604800000L)
        radioStations[92] = ThumbnailInfo(AppUtils.app.getString(R.string.trance),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s58/58648"),
            -1, "", JamendoLinks.buildKey("tc"), 604800000L)
        radioStations[93] = ThumbnailInfo(AppUtils.app.getString(R.string.trap),
            JamendoLinks.buildUrl("2.jamendo.com/track/s1465/1465437"),
            -1, "", JamendoLinks.buildKey("tp"), 604800000L)
        radioStations[94] = ThumbnailInfo(AppUtils.app.getString(R.string.jazz),
            JamendoLinks.buildUrl("2.jamendo.com/albums/s0/786"),
            -1, "", JamendoLinks.buildKey("j"), 604800000L)
        radioStations[95] = ThumbnailInfo(AppUtils.app.getString(R.string.country),
            JamendoLinks.buildUrl("2.jamendo.com/track/s1633/1633433"),
            -1, "", JamendoLinks.buildKey("ct"), 604800000L)
        radioStations[96] = ThumbnailInfo(AppUtils.app.getString(R.string.fitness),
            JamendoLinks.buildUrl("2.jamendo.com/track/s1453/1453204"),
            -1, "", JamendoLinks.buildKey("ft"), 604800000L)
        radioStations[97] = ThumbnailInfo(AppUtils.app.getString(R.string.dining),
            JamendoLinks.buildUrl("1.jamendo.com/albums/s133/133813"),
            -1, "", JamendoLinks.buildKey("di"), 604800000L)
        radioStations[98] = ThumbnailInfo(AppUtils.app.getString(R.string.lounge),
            JamendoLinks.buildUrl("1.jamendo.com/albums/s32/32648"),
            -1, "", JamendoLinks.buildKey("lg"), 604800000L)
        // The label joins two string resources with a single space. If cozy resolved to Cozy and
        // coffee_shop to Coffee Shop, the label would be Cozy Coffee Shop. The word order stays
        // fixed in every language. This is the only label built from two resources.
        radioStations[99] = ThumbnailInfo(AppUtils.app.applicationContext.getString(R.string.cozy) + " " + AppUtils.app.applicationContext.getString(R.string.coffee_shop),
            JamendoLinks.buildUrl("2.jamendo.com/track/s1580/1580397"),
            -1, "", JamendoLinks.buildKey("cz"), 604800000L)
        // Index 100 is the last slot of the 101-element array, so no free slot remains and a new
        // station needs a larger array size.
        radioStations[100] = ThumbnailInfo(AppUtils.app.getString(R.string.other),
            "https://images.hearthis.at/c/r/o/_/uploads/3312202/image_track/2482983/w300_q70_m1540833471----cropped_1540833443693.jpg",
            -1, "", "htp_other", 604800000L)

        // Filled but never stored or returned
        val czPrefs: MutableMap<Int?, Any?> = HashMap()
        czPrefs.put(2, PrefKeys.pref2())
        czPrefs.put(3, PrefKeys.pref3())
        czPrefs.put(4, PrefKeys.pref4())
        czPrefs.put(5, PrefKeys.pref5())
        czPrefs.put(6, PrefKeys.pref6())
        czPrefs.put(8, PrefKeys.pref8())
        czPrefs.put(9, PrefKeys.pref9())
        czPrefs.put(10, PrefKeys.pref10())
        czPrefs.put(12, PrefKeys.pref12())
        czPrefs.put(14, PrefKeys.pref14())
        czPrefs.put(15, PrefKeys.pref15())
        czPrefs.put(17, PrefKeys.pref17())
        czPrefs.put(20, PrefKeys.pref20())
        czPrefs.put(21, PrefKeys.pref21())
        czPrefs.put(38, PrefKeys.pref38())
        czPrefs.put(1235, PrefKeys.pref1235())
    }
}
