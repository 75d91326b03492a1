package com.cydaria

import android.os.Bundle
import android.view.View
import app.ui.handlers.DialogClickListener
import com.cydaria.components.LocaleAppCompatActivity
import freemusic.player.R

/**
 * Shown when the screen goes off while the web player plays: the player cannot keep running with
 * the screen off, so its button enters picture-in-picture (Options.pip) or pauses, then finishes.
 */
class DialogPowerSaverExplainerActivity : LocaleAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog_power_saver_explainer)
        findViewById<View>(R.id.power_saver_ok).setOnClickListener(DialogClickListener(this, 0))
    }

    companion object {
        const val requestCode: Int = 3001
    }
}
