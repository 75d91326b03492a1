package com.cydaria;

import android.os.Bundle;

import app.ui.handlers.ActionClickHandler;
import app.ui.handlers.ClickHandler;
import com.cydaria.components.LocaleAppCompatActivity;
import freemusic.player.R;

/**
 * Asks to turn on the smart (floating) player: its button opens the "draw over other apps"
 * settings (ClickHandler case 0), the other just closes (ActionClickHandler case 0).
 */
public final class DialogTurnOnSmartPlayer extends LocaleAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_turn_on_smart_player);
        findViewById(R.id.smart_player_turn_on).setOnClickListener(new ClickHandler(this, 0));
        findViewById(R.id.smart_player_cancel).setOnClickListener(new ActionClickHandler(this, 0));
    }
}
