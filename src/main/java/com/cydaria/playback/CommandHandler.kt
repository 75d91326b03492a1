/*
 * Routes a service intent. A setup request, named by either the "command" extra or the setup
 * action, runs runSetup. Any other non-null command is dispatched together with the intent action.
 */
package com.cydaria.playback

import android.content.Intent

class CommandHandler(private val intent: Intent, private val service: PlayerService){

    suspend fun run() {
        val action = intent.action
        val stringExtra: String? = intent.getStringExtra("command")
        if ("setup" != stringExtra && "com.atp.playerservicecommand.setup" != action) {
            // Any other command is passed on to the service
            if (stringExtra != null) {
                // Non-setup intents without a command extra are ignored.
                PlayerService.dispatchCommand(service, action, stringExtra)
            }
        } else {
            PlayerService.runSetup(service)
        }
    }

}
