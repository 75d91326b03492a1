/*
 * Handles the folder tab's navigation buttons, with type choosing the action. 0 opens the root
 * folder and 1 goes one level up. 2 to 4 switch the media filter to all, music or video and then
 * refresh. Any other value opens a web search for the tab's searchQuery.
 */
package app.folder

import android.view.View

import java.io.File

import ui.PlaylistMenuClickListener

class NavigationClickListener(
    private val tabFragment: FolderTabFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> tabFragment.openPath(tabFragment.rootFolderPath)

            1 -> {
                val parent = File(tabFragment.currentFolderPath).parent
                // Going up stops when there is no parent or the parent is the filesystem root, so
                // /music cannot climb to /.
                if (parent != null && parent != "/") {
                    val lastChar = parent[parent.length - 1]
                    tabFragment.openPath(parent)
                }
            }

            2 -> {
                tabFragment.mediaType = MediaType.ALL
                tabFragment.refreshView()
            }

            3 -> {
                tabFragment.mediaType = MediaType.MUSIC
                tabFragment.refreshView()
            }

            4 -> {
                tabFragment.mediaType = MediaType.VIDEO
                tabFragment.refreshView()
            }

            else -> {
                PlaylistMenuClickListener.openWebPage(
                    tabFragment.X(),
                    "https://www.youtube.com/results?search_query=" + tabFragment.searchQuery
                )
            }
        }
    }
}
