/*
 * Looks up lyrics for a query on the calling thread and hands the results back through the
 * activity's mainHandler. A first request to a server address plus the query counts as usable when
 * its text is non-blank and contains a marker string; if it is not usable, googleQuery is built by
 * formatting the query instead. A second request yields a lyrics URL through
 * ConfigParser.extractQuoted. Dismissing the progress dialog and a LyricsLaunchRunnable carrying
 * both results are posted to the main thread in that order.
 */
package app.ui.handlers;

import android.app.ProgressDialog;

import com.cydaria.MainActivity;

import app.download.Codec;
import app.download.ConfigParser;
import app.download.NetworkClient;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class LyricsSearchRunnable implements Runnable {
   public final MainActivity activity;
   public final String query;
   public final ProgressDialog progress;

   public LyricsSearchRunnable(String query, MainActivity activity, ProgressDialog progress) {
      this.query = query;
      this.activity = activity;
      this.progress = progress;
   }

   @Override
   public void run() {
      String query = this.query;
      MainActivity activity = this.activity;
      ProgressDialog progress = this.progress;

      try {
         String googleUrl = app.download.AppConfig.serverAddress(Codec.decodeString("")) + query;
         NetworkClient client = NetworkClient.INSTANCE;
         okhttp3.Request request = client.buildRequest(googleUrl);
         String response = client.executeForText(null, request);
         String lyricsUrl;
         boolean blank;
         // blank ends true for a null, empty or all-whitespace response, e.g. "  \n"; the first
         // non-whitespace character stops the scan with blank false.
         label48: {
            if (response != null) {
               int length = response.length();
               if (length != 0) {
                  for(int i = 0; i < length; ++i) {
                     if (!Character.isWhitespace(response.charAt(i))) {
                        blank = false;
                        break label48;
                     }
                  }
               }
            }

            blank = true;
         }

         boolean googleAvailable;
         label55: {
            if (!blank) {
               Objects.requireNonNull(response);
               if (response.contains(Codec.decodeString(""))) {
                  googleAvailable = true;
                  break label55;
               }
            }

            googleAvailable = false;
         }

         // googleUrl survives as googleQuery only when the first response was usable.
         String googleQuery = googleUrl;
         // Without a usable Google result, fall back to a formatted query.
         if (!googleAvailable) {
            String format = Codec.decodeString("");
            googleQuery = String.format(Locale.US, format, Arrays.copyOf(new Object[]{query}, 1));
         }

         request = client.buildRequest(app.download.AppConfig.serverAddress(Codec.decodeString("")) + query);
         String lyricsResponse = client.executeForText(null, request);
         // A null second response leaves lyricsUrl null, and that null is handed on unchanged.
         if (lyricsResponse != null) {
            lyricsUrl = ConfigParser.extractQuoted(lyricsResponse);
         } else {
            lyricsUrl = null;
         }

         activity.mainHandler.post(progress::dismiss);
         activity.mainHandler.post(new LyricsLaunchRunnable(activity, lyricsUrl, googleQuery, googleAvailable));
      } catch (Throwable e) {
         activity.mainHandler.post(progress::dismiss);
         throw e;
      }

      // On success this posts a second dismiss, queued after the launch runnable.
      activity.mainHandler.post(progress::dismiss);
   }
}
