package app.ui.tabs

/** One page of the splash image pager: its image, its caption and what a tap on it does. */
interface PagerItem {
    val url: String?
    val title: String?
    fun onClick()
}
