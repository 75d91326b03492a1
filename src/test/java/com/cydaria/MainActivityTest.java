package com.cydaria;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import freemusic.player.R;
import host.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   @Test
   public void appStartsOnTheMainScreen() throws Exception {
      Activity activity = AppHost.launch();
      assertTrue(activity instanceof MainActivity);
      assertTrue(activity.findViewById(R.id.toolbar_media).isShown());
      assertTrue(activity.findViewById(R.id.tabLayout).isShown());
   }
}
