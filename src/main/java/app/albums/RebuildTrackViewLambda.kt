package app.albums

import app.database.AppDatabase
import app.model.Playlist
import app.model.TrackInfo
import app.types.FileKind
import app.types.ListOrigin
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AlbumTabFragment.rebuildTrackView(strFilter: String?) {
    val firstArg = FileKind.ALBUM.toString()
    // Empty when no filter is given; otherwise lower-cased with the default locale.
    var thirdArg: String? = ""
    if (strFilter != null)
        thirdArg = strFilter.lowercase(Locale.getDefault())
    val fifthArg = ListOrigin.ALBUM.toString()
    val query = Playlist(0, firstArg, null, 0, fifthArg,
        thirdArg).toQuery().toString()
    val genreDao = AppDatabase.instance.genreDao()
    val listItems: List<TrackInfo>? = genreDao.findIds(j1.a_2(query))

    withContext(Dispatchers.Main) {
        recyclerView?.let {
            // Leaves items untouched when the query returns null or no adapter is attached yet.
            if (it.adapter != null && listItems != null) {
                selectionAdapter!!.let {
                    it.items.clear()
                    it.items.addAll(listItems)
                }
                recyclerView!!.adapter!!.notifyDataSetChanged()
            }
        }
    }

}
