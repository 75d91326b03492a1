package app.albums

/**
 * Clears the adapter selection and refreshes the list.
 */
suspend fun ClearAdapterCoroutine(fragment: AlbumTabFragment) {
    fragment.adapter!!.apply {
        selectedKeys.clear()
        notifyDataSetChanged()
    }
}
