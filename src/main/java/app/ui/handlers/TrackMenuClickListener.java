/*
 * Click listener whose untyped source, index and target fields are read according to mode. In mode
 * 0, source is a string array and target a YouTubeArtistsActivity: the clicked entry is returned
 * as the "artist" result and the activity finishes. In any other mode, source is a
 * TrackListAdapter and target a Track. A popup track menu is built for the adapter's track at
 * index, with items hidden or retitled by track path and adapter mode. A MenuItemClickListener
 * then handles the chosen item.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.YouTubeArtistsActivity;

import freemusic.player.R;

import java.util.Locale;
import java.util.Objects;

import kotlin.text.StringsKt;

import app.download.DispatcherHolder;
import app.support.MenuHelper;
import app.tracklist.MenuItemClickListener;
import app.tracklist.TrackListAdapter;
import app.youtube.Track;

public final class TrackMenuClickListener implements View.OnClickListener {
   public final int index;
   public final int mode;
   public final Object source;
   public final Object target;

   @Override
   public void onClick(View view) {
      switch (mode) {
          case 0: {
              // These casts depend on mode; pairing a mode with the wrong argument types throws
              // ClassCastException here.
              String[] searches = (String[]) this.source;
              int position = this.index;
              YouTubeArtistsActivity artistsActivity = (YouTubeArtistsActivity) this.target;
              // The result is set only while a main activity exists; otherwise the click does
              // nothing and this screen stays open.
              if (BaseApplication.mainActivity != null) {
                  Intent data = new Intent();
                  data.putExtra("artist", searches[position]);
                  // -1 is Activity.RESULT_OK.
                  artistsActivity.setResult(-1, data);
                  artistsActivity.finish();
              }

              return;
          }
          default: {
              TrackListAdapter adapter = (TrackListAdapter) this.source;
              int position = this.index;
              Track track = (Track) this.target;
              MainActivity mainActivity = BaseApplication.mainActivity;
              if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                  Context context = adapter.getContext();
                  Objects.requireNonNull(view);
                  // Gravity 80 is Gravity.BOTTOM; requireNonNull above throws if the click arrives
                  // with a null view.
                  PopupMenu popup = new PopupMenu(context, view, 80);
                  popup.getMenuInflater().inflate(R.menu.track_menu, popup.getMenu());
                  // The track is fetched again from the adapter by position, and a null result
                  // shows no menu; both this track and the target track go to
                  // MenuItemClickListener.
                  Track selectedTrack = adapter.getTrack(position);
                  if (selectedTrack != null) {
                      // add_to_last_playlist is always hidden, whatever the track.
                      popup.getMenu().findItem(R.id.add_to_last_playlist).setVisible(false);
                      String path = selectedTrack.path;
                      boolean isPlTrack;
                      if (path != null) {
                          Locale locale = Locale.getDefault();
                          String lowerPath = path.toLowerCase(locale);
                          // The path is lowercased with the default locale before the prefix test,
                          // so "PL123" and "pl123" both hide the add-to-playlist, add-to-queue and
                          // play-next items.
                          isPlTrack = StringsKt.startsWith(lowerPath, "pl", false);
                      } else {
                          isPlTrack = false;
                      }

                      if (isPlTrack) {
                          popup.getMenu().findItem(R.id.addToPlaylist).setVisible(false);
                          popup.getMenu().findItem(R.id.add_to_queue).setVisible(false);
                          popup.getMenu().findItem(R.id.play_next).setVisible(false);
                      }

                      MenuItem removeAll = popup.getMenu().findItem(R.id.remove_all);
                      int adapterMode = adapter.getMode();
                      // Only adapter modes 1 and 5 show remove_all, retitled as clear search
                      // history; other modes leave it as inflated.
                      if (adapterMode == 1 || adapterMode == 5) {
                          removeAll.setTitle(adapter.getContext().getText(R.string.clear_search_history));
                          removeAll.setVisible(true);
                      }

                      // play_split_screen is visible only when DispatcherHolder.canSplit accepts
                      // the track path.
                      popup.getMenu().findItem(R.id.play_split_screen).setVisible(DispatcherHolder.INSTANCE.canSplit(selectedTrack.path));
                      popup.setOnMenuItemClickListener(new MenuItemClickListener(adapter, mainActivity, selectedTrack, track, position));

                      try {
                          // The popup is stored in BaseApplication.toolbar before it is shown. The
                          // dismiss listener is attached only after show succeeds. If show throws,
                          // the exception is swallowed and the listener is never set.
                          BaseApplication.toolbar = popup;
                          popup.show();
                          popup.setOnDismissListener(MenuHelper.dismissListener);
                      } catch (Exception ignored) {
                          // the menu is simply not shown
                      }
                  }
              }

              return;
          }
      }

   }

   public TrackMenuClickListener(Object source, int index, Object target, int mode) {
      this.mode = mode;
      this.source = source;
      this.index = index;
      this.target = target;
   }
}
