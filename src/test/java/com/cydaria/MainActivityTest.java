package com.cydaria;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.playback.PlayerBridge;
import app.tracklist.HomeFragment;
import app.ui.handlers.AppHolder;
import freemusic.player.R;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   @Test
   public void appStartsOnTheMainScreen() throws Exception {
      MainActivity activity = (MainActivity) AppHost.launch();
      assertTrue(activity.findViewById(R.id.toolbar_media).isShown());
      TabLayout tabs = activity.findViewById(R.id.tabLayout);
      assertTrue(tabs.isShown());
      // One tab per kind, at the position the app's tab order gives it.
      int[] positions = AppHolder.getInstance().getTabPositions();
      int[] titles = {R.string.tab_home, R.string.tab_downloads, R.string.tab_files, R.string.tab_artists,
            R.string.tab_albums, R.string.tab_playlists, R.string.tab_tracks, R.string.tab_genres,
            R.string.tab_themes, R.string.tab_chat};
      assertEquals(positions.length, tabs.getTabCount());
      for (int kind = 0; kind < positions.length; kind++) {
         assertEquals(activity.getString(titles[kind]), String.valueOf(tabs.getTabAt(positions[kind]).getText()));
      }
      // Every page was built (the Hilt chat and themes tabs too), and the first one shows the home page.
      for (int page = 0; page < activity.pagerAdapter.getCount(); page++) {
         assertNotNull("page " + page, activity.pagerAdapter.getItem(page).getView());
      }
      assertEquals(positions[0], activity.viewPager.getCurrentItem());
      assertSame(activity.homeTab, activity.pagerAdapter.getItem(positions[0]));
      assertTrue(activity.homeTab.getChildFragmentManager().getFragments().get(0) instanceof HomeFragment);
      // The start-up bound the player service.
      assertNotNull(PlayerBridge.currentService);
   }
}
