/*
 * Calls initMediaSession on HttpUtils.player when a player exists, else nothing.
 */
package app.ui2

import app.http2.HttpUtils

object DismissPlayerAction : () -> Unit {
    override fun invoke() {
        val player = HttpUtils.player
        if (player != null) {
            player.initMediaSession()
        }
    }
}
