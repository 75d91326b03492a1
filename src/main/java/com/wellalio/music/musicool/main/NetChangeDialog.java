/*
 * Shows a dialog-style screen, reusing the del_dialog layout, that warns about mobile data and
 * lets the user cancel or continue. The intent extras "vid", "from" and "music" are read once and
 * passed to NetChangeCancelListener and NetChangeConfirmListener, which handle the two buttons.
 * onCreate marks the net dialog as showing in PrefUtil, and the activity stays in
 * MainApplication's activity list until it is destroyed.
 */
package com.wellalio.music.musicool.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.wellalio.music.dao.MusicInfo;
import com.wellalio.music.musicool.base.SimpleActivity;
import com.wellalio.music.musicool.util.LogUtil;
import com.wellalio.music.musicool.util.PrefUtil;

import freemusic.player.R;

public class NetChangeDialog extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.del_dialog);
        PrefUtil.setNetDialogShowing(true);
        String vid = getIntent().getStringExtra("vid");
        // from defaults to false when the extra is missing, and info is null if no "music" extra
        // was sent.
        boolean from = getIntent().getBooleanExtra("from", false);
        MusicInfo info = getIntent().getParcelableExtra("music");


        TextView content = (TextView) findViewById(R.id.del_dialog_content);
        content.setText(R.string.network_mobile_hint);
        TextView title = (TextView) findViewById(R.id.del_dialog_title);
        title.setText(R.string.netword_mobile_title);

        TextView cancel = (TextView) findViewById(R.id.del_dialog_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new NetChangeCancelListener(this, from));

        TextView del = (TextView) findViewById(R.id.del_dialog_del);
        del.setText(R.string.ok);
        del.setOnClickListener(new NetChangeConfirmListener(this, info, from, vid));

        MainApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogUtil.debug("ddd", "NetChangeDialog_onKeyDown");
        switch (keyCode) {

            // Back is swallowed, so the dialog can only be closed through its two buttons.
            case KeyEvent.KEYCODE_BACK:

                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
