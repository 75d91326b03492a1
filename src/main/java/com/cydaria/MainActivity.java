package com.cydaria;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import freemusic.player.R;

/**
 * The main screen: toolbar, tab strip and the pager of library tabs, with the player in the sliding
 * panel and the navigation drawer.
 */
public class MainActivity extends Hilt_MainActivity implements NavigationView.OnNavigationItemSelectedListener {
   public Toolbar toolbar;
   public DrawerLayout drawerLayout;
   public ActionBarDrawerToggle drawerToggle;
   public SlidingUpPanelLayout slidingPanel;
   public ViewPager viewPager;
   public TabLayout tabLayout;
   public MainPagerAdapter pagerAdapter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);
      drawerLayout = findViewById(R.id.drawer_layout);
      slidingPanel = findViewById(R.id.sliding_layout);
      viewPager = findViewById(R.id.viewPager);
      tabLayout = findViewById(R.id.tabLayout);
      NavigationView navigationView = findViewById(R.id.nav_view);
      navigationView.setNavigationItemSelectedListener(this);
      toolbar = findViewById(R.id.toolbar_media);
      setSupportActionBar(toolbar);
      drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
      drawerLayout.addDrawerListener(drawerToggle);
      drawerToggle.syncState();
      initUi();
   }

   /** Builds the pager of tabs in the order the application gives. */
   public void initUi() {
      pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
      viewPager.setOffscreenPageLimit(10);
      viewPager.setAdapter(pagerAdapter);
      tabLayout.setupWithViewPager(viewPager);
   }

   @Override
   public boolean onNavigationItemSelected(@NonNull MenuItem item) {
      drawerLayout.closeDrawers();
      return false;
   }

   /** The pages of a tab strip, each fragment with its title, in the order they are added. */
   public static class MainPagerAdapter extends FragmentPagerAdapter {
      private final List<Fragment> fragments = new ArrayList<>();
      private final List<String> titles = new ArrayList<>();

      public MainPagerAdapter(FragmentManager fragmentManager) {
         super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      }

      public void addFragment(Fragment fragment, String title) {
         fragments.add(fragment);
         titles.add(title);
         notifyDataSetChanged();
      }

      @Override
      public Fragment getItem(int position) {
         return fragments.get(position);
      }

      @Override
      public int getCount() {
         return fragments.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return titles.get(position);
      }
   }
}
