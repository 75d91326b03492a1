/*
 * Decides which playlist tracks to drop, sorts track URLs into source kinds, and reports whether
 * the floating player view is shown or usable. Three public sets, filled once in the initializer,
 * feed isBlockedTrack. filterBlockedTracks calls it for each track and removes matches in place.
 * isBlockedTrack uses isYoutubeId to skip channel matching for bare video ids. The two player
 * checks read global state from PlayerService, BaseApplication, MainActivity and Options, and
 * branch on whether the pip option is set.
 */
package app.util2

import android.os.Build
import android.provider.Settings
import android.view.View
import app.norlalio.FloatingPlayer
import app.youtube.PlaylistTrack
import app.util.AppUtils
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import java.io.File
import java.util.Locale

object TrackFilter {
    /**
     * Entries are matched as substrings of a track URL, not as exact ids, so an entry also blocks
     * any longer URL that contains it.
     */
    @JvmField
    val blockedVideoIds = HashSet<String>()
    @JvmField
    val blockedChannelIds = HashSet<String>()
    /**
     * These are matched against titles that filterBlockedTracks has lowercased, so only lowercase
     * entries can match on that path.
     */
    @JvmField
    val blockedKeywords = HashSet<String>()

    /**
     * This runs once, on first access to the object. The sets stay mutable, so later additions
     * also take effect.
     */
    init {
        blockedVideoIds.add("MloHVW0hGF8")
        blockedVideoIds.add("tGs5aa4JH5s")
        blockedVideoIds.add("rL19F3pqBXU")
        blockedVideoIds.add("h96w4qdm-mM")
        blockedVideoIds.add("EeEyMQxhwWc")
        blockedVideoIds.add("5L6xyaeiV58")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/sample-crew/enna-solla-pogirai-kandukondain-kandukondain-bass-boosted-sample-crew-mix/listen/?s=BXp")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/sample-user-two/vaseegara-x-zara-zara-deep-house-mix-dj-sample-three.-hearthis.at/listen/?s=1yx")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/sample-user-four/zara-zara-x-vaseegara-remix-dj-sample-five/listen/?s=qHd")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/sample-user-six/snehithane-tranceoxide-mashup/listen/?s=hEP")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/sample-seven-dj/lag-ja-gale-dj-sample-seven-bday-edit-remix/listen/?s=yOW")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/dj-sample-eight/minnale-venmathi-remix-dj-sample-eight-remix-tg/listen/?s=G7l")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/sample-nine-dj/pachchai-nirame-sample-nine-dj-remix/listen/?s=Pde")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/sample-user-ten/tujhe-dekha-toh/listen/?s=WDF")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/sample-user-eleven/zara-sa-jhoom-loon-main-sample-user-eleven/listen/?s=R6z")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/dj-sample-twelve/chinna-machan-145-bpm-choka-mix-dj-sample-twelve/listen/?s=lUj")
        blockedVideoIds.add("hearthis_path://https://hearthis.app/sample-station/bts-best-songs-2021-playlistkpop-dj-samplestationjungkookeuphoriadynamiteidolblack-swanlife-goes-on/listen/?s=n4V")
        blockedVideoIds.add("ivoox.com")
        blockedVideoIds.add("91c4108/podcast/play/14789359")
        blockedVideoIds.add("o91OUaj4gm8")
        blockedVideoIds.add("Ujb-gvqsoi0")
        blockedVideoIds.add("zFeUigPlYQc")
        blockedVideoIds.add("_KuKjDabFRA")
        blockedChannelIds.add("41605825")
        blockedKeywords.add("zara zara")
        blockedKeywords.add("vaseegara")
        blockedKeywords.add("red velvet")
        blockedKeywords.add("seulgi")
    }

    @JvmStatic
    fun isPipViewHidden(): Boolean {
        var isHidden = true
        val playerService = PlayerService.currentSession
        // With pip on, the view counts as shown only if the activity has started, the floating
        // layout is visible, and the web player view is attached with nonzero width and height.
        // With pip off, it needs the activity, overlay permission on API 23 and later, a
        // nonzero-sized web player view, and FloatingPlayer not hidden. Any missing link leaves
        // the result true.
        if (if (Options.pip) MainActivity.started && BaseApplication.mainActivity != null && BaseApplication.mainActivity!!.floatingPlayerLayout != null && BaseApplication.mainActivity!!.floatingPlayerLayout!!.visibility == View.VISIBLE && playerService != null && playerService.webPlayerView != null && playerService.webPlayerView!!.parent != null && playerService.webPlayerView!!.width > 0 && playerService.webPlayerView!!.height > 0 else BaseApplication.mainActivity != null && (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(BaseApplication.mainActivity!!)) && playerService != null && playerService.webPlayerView != null && playerService.webPlayerView!!.width > 0 && playerService.webPlayerView!!.height > 0 && !FloatingPlayer.isHidden) {
            isHidden = false
        }
        return isHidden
    }

    @JvmStatic
    fun isPipInactive(): Boolean {
        if (Options.pip) {
            // With pip on, only the activity and its floating layout are checked, not the player
            // session.
            return !MainActivity.started || BaseApplication.mainActivity == null || BaseApplication.mainActivity!!.floatingPlayerLayout == null
        }
        if (BaseApplication.mainActivity == null) return true
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(BaseApplication.mainActivity!!)) return true
        val playerService = PlayerService.currentSession
        return playerService == null || playerService.webPlayerView == null
    }

    @JvmStatic
    fun filterBlockedTracks(playlistTracks: ArrayList<PlaylistTrack>) {
        // An explicit iterator lets entries be removed while the list is walked. A track whose
        // title or url is null is always kept.
        val iterator = playlistTracks.iterator()
        while (iterator.hasNext()) {
            val playlistTrack = iterator.next()
            val lowerCase = playlistTrack.title?.lowercase(Locale.getDefault())
            val url = playlistTrack.url
            if (lowerCase != null && url != null && isBlockedTrack(url, lowerCase)) {
                iterator.remove()
            }
        }
    }

    @JvmStatic
    fun isBlockedTrack(url: String, title: String): Boolean {
        // Title keywords are tested first, then video ids anywhere in the URL. A single match is
        // enough.
        for (keyword in blockedKeywords) {
            if (title.contains(keyword)) return true
        }
        for (id in blockedVideoIds) {
            if (url.contains(id)) return true
        }
        // Bare 11-character ids stop here, so channel entries only apply to longer URLs. For
        // example, abc/41605825 contains a separator, falls through, and matches the channel
        // entry.
        if (isYoutubeId(url)) return false
        for (ch in blockedChannelIds) {
            if (url.contains(ch)) return true
        }
        return false
    }

    @JvmStatic
    fun isDownloadPath(url: String?): Boolean {
        // JAT_ and POD_ must be prefixes, while the path markers may appear anywhere in the
        // string.
        return url != null && (url.contains("download_path://") || url.contains("jamendo_path://") || url.startsWith("JAT_") || url.contains("hearthis_path://") || url.startsWith("POD_"))
    }

    @JvmStatic
    fun isSoundcloudPath(url: String?): Boolean {
        return url != null && url.contains("soundcloud://")
    }

    @JvmStatic
    fun isYoutubeId(id: String?): Boolean {
        // Any non-blank string of exactly 11 characters with no file separator and neither prefix
        // qualifies, so abcdefghijk is accepted while JAT_1234567 is not.
        return id != null && !AppUtils.isBlank(id) && !id.contains(File.separator) && !id.startsWith("JAT_") && !id.startsWith("POD_") && id.length == 11
    }
}
