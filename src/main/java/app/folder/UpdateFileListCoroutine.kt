/*
 * Shows the folder adapter and path list and wires the go-to-home and go-to-parent views. It names
 * the root folder, sets those views' visibility from where the current folder sits relative to the
 * root, and highlights the button for the active media type.
 */
package app.folder

import android.view.View
import freemusic.player.R
import java.io.File

suspend fun FolderTabFragment.updateFileList(items: List<String>, rootView: View?) {
    if (folderContents != null) folderRecycler?.adapter = folderContents

    pathAdapter?.let { adapter ->
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    // progressView holds the go-to-home view and emptyView holds the go-to-parent view; their
    // listeners are created with 0 and 1.
    progressView = rootView?.findViewById<View>(R.id.go_to_home)
    progressView?.setOnClickListener(NavigationClickListener(this, 0))
    emptyView = rootView?.findViewById<View>(R.id.go_to_parent)
    emptyView?.setOnClickListener(NavigationClickListener(this, 1))

    if (rootFolderPath != null) {
        val folderName = File(rootFolderPath!!).name
        folderNameView = rootView?.findViewById(R.id.home_name)
        folderNameView?.text = folderName
    }

    // progressView is set to GONE only in the last branch, when the current folder is neither the
    // root nor under it. Directly under the root, the parent view is always hidden.
    if (currentFolderPath == rootFolderPath) {
        showProgress()
        if (hasParentFolder()) showEmptyView() else hideEmptyView()
    } else if (isDescendantOfRoot(currentFolderPath)) {
        showProgress()
        hideEmptyView()
    } else {
        progressView?.visibility = View.GONE
        if (hasParentFolder()) showEmptyView() else hideEmptyView()
    }
    // Exactly one of the three buttons gets the primary color, and the other two get dark gray.
    when (mediaType) {
        MediaType.ALL -> {
            allButton?.setBackgroundResource(R.color.primary)
            audioButton?.setBackgroundResource(R.color.dark_gray)
            videoButton?.setBackgroundResource(R.color.dark_gray)
        }
        MediaType.VIDEO -> {
            allButton?.setBackgroundResource(R.color.dark_gray)
            audioButton?.setBackgroundResource(R.color.dark_gray)
            videoButton?.setBackgroundResource(R.color.primary)
        }
        MediaType.MUSIC -> {
            allButton?.setBackgroundResource(R.color.dark_gray)
            audioButton?.setBackgroundResource(R.color.primary)
            videoButton?.setBackgroundResource(R.color.dark_gray)
        }
    }
}
