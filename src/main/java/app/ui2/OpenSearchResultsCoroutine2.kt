/*
 * Builds a search fragment whose arguments point at a SoundCloud playlist, then hosts it inside
 * the home fragment.
 */
package app.ui2

// Opens a search results fragment for a SoundCloud playlist in the home fragment.
fun com.cydaria.MainActivity.openSearchResults(
    query: String,
    searchType: Boolean,
    sourceType: Long,
    developer: String,
    autoStart: Boolean
) {
    val searchFragment = this.newSearchFragment()
    val args = android.os.Bundle()
    args.putString("keyword", query)
    args.putInt("type", if (searchType) 5 else 1)
    args.putInt("sub_type", 17)
    args.putLong("id", sourceType)
    args.putInt("searchType", 6)
    args.putString("playlistId", "soundcloud://$developer")
    args.putBoolean("autostartplayall", autoStart)
    searchFragment.setArguments(args)
    // homeFragment must be set, or the !! throws.
    val home = this.homeFragment!!
    home.replaceHostedFragment(searchFragment)
}
