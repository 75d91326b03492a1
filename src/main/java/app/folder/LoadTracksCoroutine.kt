/*
 * Reads every stored track whose path starts with "/" and filters the list by media type. It then
 * builds folderCache, a map from a directory key to the set of entries listed in it, either as a
 * full tree or as a single flat level. Next it resolves the base folder from options, falling back
 * to the common prefix of all cached keys. It restores the current, root and parent paths and
 * builds the list adapter over the cache. Finally it shows the entries on the main thread and
 * persists the folder together with the search query.
 */
package app.folder

import android.os.Bundle
import android.os.CancellationSignal
import android.view.View
import app.callbacks.FolderCallback
import app.storage.LibraryRepository
import app.db.dao.TrackDaoCallable
import app.media.query.TrackDaoImpl
import app.model.TrackArtInfo
import app.widget.OptionsStore
import app.room.RoomQuery
import app.text.PathUtils
import com.cydaria.components.options.Options
import com.bumptech.glide.c_2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FolderTabFragment.loadTracks(savedState: Bundle?, rootView: View?) {
    // Cleared first so that directories from an earlier load do not survive the putAll below.
    folderCache.clear()
    val trackDao = LibraryRepository.database.trackDao() as TrackDaoImpl
    // The like pattern keeps only rows whose path begins with a slash.
    val query = RoomQuery.acquire(0, "select * from track where path like '/%'")
    val signal = CancellationSignal()
    @Suppress("UNCHECKED_CAST")
    var tracks = c_2.n(trackDao.database, signal, TrackDaoCallable(trackDao, query, 18)) as List<TrackArtInfo>
    when (mediaType) {
        // VIDEO and MUSIC keep opposite results of the same test on videoId, so together they
        // split the ALL list.
        MediaType.VIDEO -> tracks = tracks.filter { kotlin.jvm.internal.l_2.s(it.videoId) }
        MediaType.MUSIC -> tracks = tracks.filter { !kotlin.jvm.internal.l_2.s(it.videoId) }
        MediaType.ALL -> {}
    }
    val result: MutableMap<String, MutableSet<FolderItem>> = HashMap()
    when (viewMode) {
        FolderViewMode.Tree -> {
            for (track in tracks) {
                // Each file is filed under its own directory key, and an empty directory maps to
                // "/".
                var path = PathUtils.dirOf(track.videoId)
                if (path.isEmpty()) path = "/"
                val items = result.getOrPut(path) { linkedSetOf() }
                items.add(FolderItem(PathUtils.basename(track.videoId, track.videoId), track.videoId, track.getArt(), track, FolderItemType.FILE))
                if (path == "/") continue
                // Walks upward: each pass moves current to dirOf(current) and lists previous under
                // it as a FOLDER named by its basename. Every ancestor up to "/" therefore lists
                // its child directory, and repeats from other tracks collapse in the set.
                run {
                    var current = path
                    do {
                        val previous = current
                        current = PathUtils.dirOf(current)
                        if (current.isEmpty()) current = "/"
                        val parentItems = result.getOrPut(current) { linkedSetOf() }
                        parentItems.add(FolderItem(PathUtils.basename(previous, "/"), previous, track.getArt(), null, FolderItemType.FOLDER))
                        if (current.isEmpty() || current == "/") break
                    } while (true)
                }
            }
        }
        FolderViewMode.Flat -> {
            for (track in tracks) {
                var parent = PathUtils.dirOf(track.videoId)
                if (parent.isEmpty()) parent = "/"
                // The key is "/" plus the basename of the parent. Directories with the same
                // basename in different places share one key and one folder list.
                val items = result.getOrPut("/" + PathUtils.basename(parent, "/")) { linkedSetOf() }
                items.add(FolderItem(PathUtils.basename(track.videoId, track.videoId), track.videoId, track.getArt(), track, FolderItemType.FILE))
                // Files that sit directly in "/" add no folder entry to "/".
                if (parent != "/") {
                    val parents = result.getOrPut("/") { linkedSetOf() }
                    parents.add(FolderItem(PathUtils.basename(parent, "/"), "/" + PathUtils.basename(parent, "/"), track.getArt(), null, FolderItemType.FOLDER))
                }
            }
        }
    }
    folderCache.putAll(result)
    var baseFolder = Options.mediaFolder
    val baseDir = File(baseFolder)
    // A stored folder that is missing or is not a directory is reset to the home marker and saved.
    // An empty setting is left as it is.
    if (baseFolder != "ATPLAYER.STORAGE.ROOT.HOME" && (!baseDir.exists() || !baseDir.isDirectory) && baseFolder != "") {
        baseFolder = "ATPLAYER.STORAGE.ROOT.HOME"
        Options.mediaFolder = baseFolder
        OptionsStore.saveOptionsAsync(activity)
    }
    // For the home marker, the base becomes the common prefix of the sorted keys, or "/" when
    // nothing was cached.
    if ("ATPLAYER.STORAGE.ROOT.HOME" == baseFolder) {
        val keys = folderCache.keys.toTypedArray<String>()
        keys.sort()
        baseFolder = if (keys.isNotEmpty()) commonPrefixOf(keys) else "/"
    }

    currentFolderPath = restoreFolderPath(savedState, baseFolder, "currentFolder")
    rootFolderPath = restoreFolderPath(savedState, baseFolder, "baseFolder")
    parentFolderPath = restoreFolderPath(savedState, null, "turningFolder")

    pathAdapter?.itemClickListener = FolderHost(this)
    // The adapter reads currentFolderPath and folderCache, so both must be set before this point.
    folderContents = FolderListAdapter(this, currentFolderPath, folderCache, FolderCallback(this, 9)).apply {
        host = FolderHost(this@loadTracks)
    }

    val entries = listFolderEntries()
    // Only the view update runs on the main thread; listing the entries happens on the caller's
    // context.
    withContext(Dispatchers.Main) {
        updateFileList(entries, rootView)
    }
    persistFolder(searchQuery)
}

// Expects sorted keys: drops each key that the next one starts with, then derives a shared leading path.
private fun commonPrefixOf(ss: Array<String>): String {
    val n = ss.size
    val shouldSkip = BooleanArray(n)
    var i = 0
    val len = ss.size - 1
    while (i < len) {
        var nextIndex = i + 1
        // The test compares characters, so a key is dropped when the next key starts with it, as
        // with "/" before "/music".
        if (ss[nextIndex].startsWith(ss[i])) {
            shouldSkip[i] = true
        }
        i = nextIndex
    }
    val filteredList = ArrayList<String>()
    for (i in 0..<n) {
        if (!shouldSkip[i]) {
            filteredList.add(ss[i])
        }
    }
    // Only possible for an empty array.
    if (filteredList.size == 0) return ""
    val lcp = filteredList[0]
    // Example with "/sd/a" and "/sd/b": index 4 differs, lastIndexOf('/', 3) is 3, and the result
    // is "/sd". With "/music/rock" and "/video", index 1 differs, the cut is 0, and the result is
    // "/".
    for (i in 0..<lcp.length) {
        val c = lcp[i]
        for (j in 1..<filteredList.size) {
            if (i < filteredList[j].length && filteredList[j][i] != c) {
                val cut = lcp.lastIndexOf('/', i - 1)
                return if (cut > 0) lcp.substring(0, cut) else "/"
            }
        }
    }
    // Reached when no later key differs within the first key's length, so the whole first key is
    // returned.
    return lcp
}
