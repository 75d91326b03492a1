/*
 * On any broadcast it receives, it broadcasts a stop command on ShakeManager.ACTION, writes
 * "false" for atplayer.status in the PROGRAM_STATUS section, then ends the process.
 */
package com.cydaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cydaria.f.PreferenceWriter;
import com.cydaria.hotkeys.shake.BroadShakeCommander;

public class ShutDownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("FMPLAYER", "ShutDownReceiver received broadcast");
        context.sendBroadcast(new Intent("ShakeManager.ACTION").putExtra("COMMAND", BroadShakeCommander.COMMAND_STOP));
        PreferenceWriter p = new PreferenceWriter(context, PreferenceWriter.Section.PROGRAM_STATUS);
        p.put("atplayer.status", "false");
        p.apply();

        // System.exit ends the process at once, so it must stay the last step.
        System.exit(0);
    }

}
