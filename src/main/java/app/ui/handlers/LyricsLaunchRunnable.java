/*
 * Opens LyricsActivity with the lyrics URL, the query and the availability flag produced by the
 * lyrics search. Playback is then stopped unless Options.pip is set.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;

import com.cydaria.MainActivity;
import com.cydaria.components.LyricsActivity;
import com.cydaria.components.options.Options;

import app.playback.PlayerBridge;

public final class LyricsLaunchRunnable implements Runnable {
   public final MainActivity activity;
   public final boolean googleLyricsAvailable;
   public final String lyricsUrl;
   public final String googleQuery;

   public LyricsLaunchRunnable(MainActivity activity, String lyricsUrl, String googleQuery, boolean googleLyricsAvailable) {
      this.activity = activity;
      this.lyricsUrl = lyricsUrl;
      this.googleQuery = googleQuery;
      this.googleLyricsAvailable = googleLyricsAvailable;
   }

   @Override
   public void run() {
      Context context = this.activity;
      String lyricsUrl = this.lyricsUrl;
      String googleQuery = this.googleQuery;
      boolean googleLyricsAvailable = this.googleLyricsAvailable;
      Intent intent = new Intent(context, LyricsActivity.class);
      // These three extra keys are the values LyricsActivity receives; a null lyricsUrl is passed
      // on as a null extra.
      intent.putExtra("azLyricsUrl", lyricsUrl);
      intent.putExtra("googleLyricsQuery", googleQuery);
      intent.putExtra("googleLyricsAvailable", googleLyricsAvailable);
      // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the activity starts in a new task.
      intent = intent.setFlags(268435456);
      context.startActivity(intent);
      // With Options.pip set, playback keeps running while the lyrics screen is shown.
      if (!Options.pip) {
         PlayerBridge.INSTANCE.stopPlayback();
      }

   }
}
