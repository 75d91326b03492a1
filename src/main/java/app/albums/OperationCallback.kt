package app.albums

import androidx.fragment.app.Fragment

/**
 * What a finished TabAction refreshes: type 0 reloads an AlbumTabFragment, 1 re-filters a
 * FileTabFragment, any other a GenreTabFragment.
 */
class OperationCallback(@JvmField val fragment: Fragment, @JvmField val type: Int)
