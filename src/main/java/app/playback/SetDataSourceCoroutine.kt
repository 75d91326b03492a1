/*
 * Hands the given URL to the service's secondary player as its data source.
 */
package app.playback

import com.cydaria.playback.PlayerService

internal suspend fun setDataSourceCoroutine(service: PlayerService, url: String) {
    service.secondaryPlayer.setDataSource(url, 0L, true)
}
