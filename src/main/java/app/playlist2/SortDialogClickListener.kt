/*
 * Handles choices in the sort dialogs by mode. Mode 0 only stores the chosen sort field. Mode 1
 * sets ascending and any other mode sets descending, and both of these apply the order through the
 * fragment.
 */
package app.playlist2

import android.content.DialogInterface
import app.catalog.SortDirection
import app.sorting.SortOrderHelper

class SortDialogClickListener(
    private val fragment: PlaylistTabFragment,
    private val sortingFactory: SortOrderHelper,
    private val mode: Int,
): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                // which is the clicked row index, so the dialog's items must follow the order of
                // sortFields(), for example row 2 picks sortFields()[2].
                fragment.sortField = SortOrderHelper.sortFields()[which]
            }

            1 -> {
                fragment.sortDirection = SortDirection.ASC
                fragment.applySortOrder(sortingFactory)
            }

            else -> {
                fragment.sortDirection = SortDirection.DESC
                fragment.applySortOrder(sortingFactory)
            }

        }
    }
}
