package app.ui2

import app.storage.LibraryRepository
import app.util2.PrefKeys
import com.cydaria.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class TrackLoader(
    private val path: String, private val mainActivity: MainActivity, private val openState: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Only JSONException is caught here; any other failure from the lookups propagates to the
     * caller's scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val folderPlaylistId = LibraryRepository.instance.findPlaylistIdByName("hearthis_path://$path")

            // A stale check runs only when a playlist with that name exists; otherwise every later
            // value stays null.
            val playlistId =
                if (folderPlaylistId == null) null else MainActivity.refreshIfStale(
                    mainActivity,
                    folderPlaylistId,
                    null
                )

            val source =
                if (playlistId == null) null else LibraryRepository.database.playlistDao().findSource(playlistId)
            // 9 when the stored source starts with the known prefix, 12 otherwise
            val modeValue = if (source.isNullOrBlank() || source == "{\"h\":\"end\",\"i\":\"\"}" || source == "end") 12 else {
                // Falls back to 12 when the source is not JSON or has no "h" key. The prefix
                // match is case-sensitive.
                try {
                    if (JSONObject(source).getString("h").startsWith(PrefKeys.sourcePrefix, false)) 9 else 12
                } catch (e: JSONException) {
                    12
                }
            }
            // A playlist id of -1 counts as new and skips the track count query.
            val isNew = playlistId == -1L
            val trackCountValue =
                if (isNew) 1 else if (playlistId == null) null else LibraryRepository.database.playlistDao()
                    .countTracks(playlistId)
            // missing, failed (-1) or empty counts fall back to 1
            val trackCount =
                if (trackCountValue == null || trackCountValue == -1 || trackCountValue == 0) 1 else trackCountValue

            // Opening runs on the main thread once the database work is done.
            withContext(
                Dispatchers.Main,
                OpenPlaylistCoroutine(mainActivity, path, isNew, playlistId, modeValue, trackCount, openState)
            )
        } catch (e: JSONException) {
            // a JSONException from the lookups leaves the path unopened
        }
    }
}
