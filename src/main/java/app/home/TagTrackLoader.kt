/*
 * Loads library tracks whose tags begin with the host's query and shows them through FileItem, or
 * shows the empty view when none match.
 */
package app.home

import android.os.CancellationSignal
import android.view.View
import android.widget.ProgressBar
import app.media.query.CursorTask
import app.media.query.TrackDaoImpl
import app.storage.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TagTrackLoader(
  private val host: TrackListAdapter,
  private val progressBar: ProgressBar,
  private val emptyView: View
) {

  suspend fun load() {
    // With no query it returns at once and leaves the progress bar and empty view as they are.
    val tag = host.query ?: return
    val trackDao = LibraryRepository.database.trackDao() as TrackDaoImpl
    // The tag is bound at index 1 as a prefix, so for the tag rock, tags "rock,pop" match but
    // "pop,rock" do not.
    val sql = "select track.id, path, artist_lower,album_lower,title_lower, artist_art, artist, album, title, coverart_path, duration_text, 0 as position, 0 as bookmark_position, -1 as bookmark_playlist_id, 0 as created_date, track.published, track.disk_number, track.artist_art_web, track.album_art_web, tags, download_status, license, provider from track where tags like ? || '%' and (download_status = 1 or download_status = 2)"

    val query = r1.f0_2.a(1, sql)
    query.Z(1, tag)
    val signal = CancellationSignal()
    val arrayList = com.bumptech.glide.c_2.n(trackDao.db, signal, CursorTask(trackDao, query, 6))




    // The empty case posts to the main handler, while the other case switches to the main
    // dispatcher and waits for FileItem to run.
    if (arrayList?.isEmpty() == true) {
      host.mainHandler.post {
        emptyView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
      }
    } else {
      withContext(Dispatchers.Main) {
        FileItem(host, arrayList).run()
      }
    }
  }
}
