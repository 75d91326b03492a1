/*
 * Appends a fixed suffix to the shared button text, removes the playlists-with label from it, and
 * searches tracks with the result.
 */
package app.chat

import com.cydaria.MainActivity

import freemusic.player.R

import kotlin.jvm.internal.Ref

suspend fun showPlaylistCoroutine(text: Ref.ObjectRef<String>, adapter: ChatAdapter, activity: MainActivity) {
    text.element += "f9fd3f"
    text.element = text.element.replace(adapter.context.getString(R.string.playlists_with), "")
    activity.searchTracks(text.element, true)
}
