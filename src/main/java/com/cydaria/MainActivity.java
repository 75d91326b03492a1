package com.cydaria;

import android.Manifest;
import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Rational;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.model.Playlist;
import app.storage.LibraryRepository;
import app.tracklist.HomeFragment;
import app.tracklist.TrackListFragment;
import app.albums.AlbumTabFragment;
import app.artist.tasks.ArtistsTabFragment;
import app.download2.DownloadFragment;
import app.filebrowser.FileTabFragment;
import app.genre.GenreTabFragment;
import app.tracks.TracksTabFragment;
import app.ui.handlers.ActivityHolder;
import app.ui.handlers.AppHolder;
import app.ui.handlers.FragmentHost;
import app.ui.handlers.MainInitRunnable;
import app.ui.handlers.TabSelectionListener;
import chat.NewChatFragment;
import com.cydaria.gui.mediabrowser.tabs.themes.ThemeFragment;
import playlist.PlaylistTabFragment;
import app.ui.handlers.SignInResultCallback;
import com.cydaria.components.LyricsActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;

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

   /** Request code of the Google sign-in screen. */
   public static final int RC_SIGN_IN = 9001;
   /** Request code of Google's consent screen for the YouTube token. */
   public static final int RC_AUTH_CONSENT = 55664;
   /** Request code of the overlay / picture-in-picture settings screen. */
   public static final int RC_OVERLAY_PERMISSION = 24280;
   /** Request code of the storage permission request. */
   public static final int RC_STORAGE_PERMISSION = 1;
   /** Cached search lists older than this are loaded again (12 hours). */
   public static final long REFRESH_INTERVAL = 43200000L;

   public static final CompanionHolder companion = new CompanionHolder();
   /** True between onCreate and onDestroy of a main activity. */
   public static boolean created;
   /** True between onStart and onStop of a main activity. */
   public static boolean started;

   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   public ActivityHolder activityHolder;
   public SearchView searchView;
   public FragmentHost<HomeFragment> homeTab;
   public FragmentHost<Fragment> downloadTab;
   // Ad policies the remote config's "aci la" / "aci sc" lines configure, once the ads set them up.
   public app.ads.InterstitialAdManager autoAdPolicy;
   public app.ads.InterstitialAdManager interstitialPolicy;
   public PlayerFragment playerFragment;
   // The library tabs built by initUi(); trackListFragment is the result list that last played.
   public FileTabFragment fileTabFragment;
   public ArtistsTabFragment artistsTabFragment;
   public AlbumTabFragment albumTabFragment;
   public PlaylistTabFragment playlistsFragment;
   public TracksTabFragment tracksFragment;
   public GenreTabFragment genreTabFragment;
   public NewChatFragment chatFragment;
   public TrackListFragment trackListFragment;
   public LyricsActivity lyricsActivity;

   // Navigation header: avatar, name (also the import entry) and e-mail of the Google account.
   public ImageView accountImage;
   public TextView importTitle;
   public TextView googleAccount;
   public GoogleApiClient googleApiClient;
   public GoogleSignInResult signInResult;
   public String authToken;

   // Floating video player and the containers it moves between.
   public View floatingPlayerLayout;
   public ViewGroup fullscreenHolder;
   public ViewGroup powerSaverContainer;
   public int pipX;
   public int pipY;
   public float aspectRatio = 9f / 16f;
   public boolean isFullscreen;
   public boolean isPlayerLocked;

   // Consumed after the first layout that shows the overflow button (again after a push opened later).
   public boolean privacyPolicyAccepted;
   public String pendingTitle;
   public String pendingArtist;
   public String pendingText;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The picked theme (Options.theme/customTheme) before the views are made.
      app.util2.ThemeUtils.INSTANCE.applyThemeFromOptions(this);
      // initUi builds the tabs anew, so the fragments of the last instance are not restored (after a
      // recreate the pager would show those, not the ones the fields hold).
      super.onCreate(null);
      setContentView(R.layout.activity_main);
      drawerLayout = findViewById(R.id.drawer_layout);
      slidingPanel = findViewById(R.id.sliding_layout);
      viewPager = findViewById(R.id.viewPager);
      tabLayout = findViewById(R.id.tabLayout);
      fullscreenHolder = findViewById(R.id.fullscreen_holder);
      powerSaverContainer = findViewById(R.id.power_saver_container);
      created = true;
      BaseApplication.mainActivity = this;
      // Toolbar, drawer, panel listener and the rest of the start-up; its startup flow calls
      // initUi() (MainActivityLazyInit2) and binds the player service (MainActivityLazyInit1).
      mainHandler.post(new MainInitRunnable(this, 1));
      // The remote config's "aci la" (app open) and "aci sc" (search) lines give these their networks; an ad
      // that loads is shown (InterstitialAdManager keeps the 60 s gap and skips subscribers).
      autoAdPolicy = new app.ads.InterstitialAdManager("la", () -> { autoAdPolicy.showAd(); return kotlin.Unit.INSTANCE; }, null, null);
      interstitialPolicy = new app.ads.InterstitialAdManager("sc", () -> { interstitialPolicy.showAd(); return kotlin.Unit.INSTANCE; }, null, null);
      app.download.RemoteConfigStartKt.startRemoteConfig(this);
   }

   @Override
   protected void onStart() {
      super.onStart();
      started = true;
      org.greenrobot.eventbus.EventBus.getDefault().register(this);
   }

   @Override
   protected void onStop() {
      started = false;
      org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
      super.onStop();
   }

   /** Rows were checked or unchecked in a tab: the toolbar shows its selection items or the default ones. */
   @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
   public void onSelectionChanged(app.events.GenreChangedEvent event) {
      invalidateOptionsMenu();
   }

   /** The Artists tab and an opened playlist's tracks post this one when rows are checked or unchecked. */
   @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
   public void onLibraryRefresh(app.events.LibraryRefreshEvent event) {
      invalidateOptionsMenu();
   }

   @Override
   protected void onDestroy() {
      created = false;
      if (BaseApplication.mainActivity == this) {
         BaseApplication.mainActivity = null;
      }
      super.onDestroy();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == RC_AUTH_CONSENT && resultCode == RESULT_OK) {
         startImport();
      }
      if (requestCode == RC_SIGN_IN && data != null) {
         GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
         if (result != null) {
            signInResult = result;
            handleSignInResult(result);
         }
      }
      // An artist picked on the artists page (YouTubeArtistsActivity) is searched in the home tab.
      if (requestCode == 24284 && resultCode == RESULT_OK && data != null && data.getStringExtra("artist") != null) {
         openSearchTab(this, data.getStringExtra("artist"), app.ui.handlers.AppHolder.getInstance().getTabPositions()[0], 0L);
      }
   }

   /**
    * Builds the pager of tabs: the page of tab kind k sits at BaseApplication.getTabPositions()[k]
    * (kinds: 0 home, 1 downloads, 2 files, 3 artists, 4 albums, 5 playlists, 6 tracks, 7 genres,
    * 8 themes, 9 chat); negative positions leave a kind out. Also puts the player into the panel.
    */
   public void initUi() {
      homeTab = new FragmentHost<>();
      homeTab.fragmentClass = HomeFragment.class;
      downloadTab = new FragmentHost<>();
      downloadTab.fragmentClass = (Class) DownloadFragment.class;
      fileTabFragment = new FileTabFragment();
      artistsTabFragment = new ArtistsTabFragment();
      albumTabFragment = new AlbumTabFragment();
      playlistsFragment = new PlaylistTabFragment();
      tracksFragment = new TracksTabFragment();
      genreTabFragment = new GenreTabFragment();
      chatFragment = new NewChatFragment();
      Fragment[] kinds = {homeTab, downloadTab, fileTabFragment, artistsTabFragment, albumTabFragment,
              playlistsFragment, tracksFragment, genreTabFragment, new ThemeFragment(), chatFragment};
      int[] titles = {R.string.tab_home, R.string.tab_downloads, R.string.tab_files, R.string.tab_artists,
              R.string.tab_albums, R.string.tab_playlists, R.string.tab_tracks, R.string.tab_genres,
              R.string.tab_themes, R.string.tab_chat};
      int[] positions = AppHolder.getInstance().getTabPositions();
      pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
      for (int position = 0; position < kinds.length; position++) {
         for (int kind = 0; kind < positions.length && kind < kinds.length; kind++) {
            if (positions[kind] == position) {
               pagerAdapter.addFragment(kinds[kind], getString(titles[kind]));
            }
         }
      }
      viewPager.setOffscreenPageLimit(10);
      viewPager.setAdapter(pagerAdapter);
      tabLayout.setupWithViewPager(viewPager);
      tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));

      playerFragment = new PlayerFragment();
      getSupportFragmentManager().beginTransaction().replace(R.id.player_container, playerFragment).commitAllowingStateLoss();
      if (floatingPlayerLayout != null) {
         updateFloatingPlayer();
      }
   }

   @Override
   public boolean onNavigationItemSelected(@NonNull MenuItem item) {
      drawerLayout.closeDrawers();
      // The drawer items run the app's menu actions: 94 import, 98 turn off ads (paywall), 96 settings.
      int id = item.getItemId();
      int action = id == R.id.drawerImport ? 94 : id == R.id.md_turn_off_ads ? 98 : id == R.id.drawerSettings ? 96 : -1;
      return action != -1 && app.helper.AppHelpers.handleMenuAction(action);
   }

   /** The toolbar's search item (90, ActionType.SEARCH) holds the search box the start-up built (SetupInCoroutines). */
   @Override
   public boolean onCreateOptionsMenu(android.view.Menu menu) {
      if (searchView != null) {
         // Group 1: the tabs' removeGroup(0) keeps it; the folder tab's menu puts its own filter box in its place.
         MenuItem item = menu.add(1, 90, 0, R.string.search).setIcon(R.drawable.ic_search_white_36dp);
         item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
         item.setActionView(searchView);
         item.setOnActionExpandListener(new app.ui.handlers.SearchExpandListener(this));
      }
      return super.onCreateOptionsMenu(menu);
   }

   /** Back closes what the shown tab opened (a list in its host, an album, artist, genre, playlist or folder); else as before. */
   @Override
   public void onBackPressed() {
      Fragment page = pagerAdapter != null && viewPager.getCurrentItem() < pagerAdapter.getCount() ? pagerAdapter.getItem(viewPager.getCurrentItem()) : null;
      if (page instanceof FragmentHost ? !((FragmentHost<?>) page).ensureFragment()
            : !(page instanceof com.cydaria.gui.mediabrowser.tabs.TabFragment && ((com.cydaria.gui.mediabrowser.tabs.TabFragment) page).onBackPressed())) {
         super.onBackPressed();
      }
   }

   /** A new, empty list fragment for search results; the caller sets its arguments. */
   public TrackListFragment createSearchFragment() {
      return new TrackListFragment();
   }

   /** Switches the pager to tab and shows fragment in that tab's host (the home tab's otherwise). */
   public void showTabWithFragment(int tab, Fragment fragment) {
      if (viewPager != null) {
         viewPager.setCurrentItem(tab);
      }
      Fragment page = pagerAdapter != null && tab >= 0 && tab < pagerAdapter.getCount() ? pagerAdapter.getItem(tab) : null;
      if (page instanceof FragmentHost) {
         ((FragmentHost<?>) page).setFragment(fragment);
      } else if (homeTab != null) {
         homeTab.setFragment(fragment);
      }
   }

   /**
    * Returns id while the stored list is younger than REFRESH_INTERVAL, -1 when it is older (so it is
    * loaded again online) and null when no list has this id. Reads the database: call off the main
    * thread.
    */
   public static Long checkRefreshInterval(MainActivity activity, long id, String url) {
      Playlist playlist = LibraryRepository.INSTANCE.getDatabase().playlistDao().getPlaylistById(id);
      if (playlist == null) {
         return null;
      }
      // Aged from when the list was loaded: the lookup by name has just set its modified date.
      if (System.currentTimeMillis() - playlist.getCreatedDate() > REFRESH_INTERVAL) {
         return -1L;
      }
      return id;
   }

   public Long checkRefreshInterval(long id, String url) {
      return checkRefreshInterval(this, id, url);
   }

   /** Opens path as an online search list in the tab, kept for retention ms; returns the list. */
   public static TrackListFragment openSearchTab(MainActivity activity, String path, int tab, long retention) {
      return activity.openSearch(path, tab, retention, 0);
   }

   /** Opens path as an online list of the given searchType in the tab, kept for retention ms; returns the list. */
   public TrackListFragment openSearch(String path, int tab, long retention, int searchType) {
      MainActivity activity = this;
      TrackListFragment fragment = activity.createSearchFragment();
      Bundle args = new Bundle();
      args.putString("keyword", path);
      args.putInt("type", 5);
      args.putLong("id", -1L);
      args.putInt("searchType", searchType);
      args.putLong("retention", retention);
      fragment.setArguments(args);
      activity.showTabWithFragment(tab, fragment);
      return fragment;
   }

   /** Moves the floating player out of whichever of others holds it into target; one in its own window stays there. */
   public void moveFloatingPlayer(ViewGroup target, ViewGroup... others) {
      View player = floatingPlayerLayout;
      if (player == null || target == null) {
         return;
      }
      if (player.getParent() == target) {
         player.setVisibility(View.VISIBLE);
         return;
      }
      for (ViewGroup other : others) {
         if (other != null && player.getParent() == other) {
            other.removeView(player);
         }
      }
      if (player.getParent() instanceof ViewGroup) {
         ((ViewGroup) player.getParent()).removeView(player);
      } else if (player.getParent() != null) {
         return; // it shows in its own floating window
      }
      target.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      player.setVisibility(View.VISIBLE);
   }

   /** Puts the floating player into the fullscreen holder or the player fragment's mini or full container. */
   public void updateFloatingPlayer() {
      if (floatingPlayerLayout == null || playerFragment == null) {
         return;
      }
      if (isFullscreen) {
         moveFloatingPlayer(fullscreenHolder, powerSaverContainer, playerFragment.getFloatingPlayerContainer());
      } else if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
         // The collapsed panel shows the video in its bar's mini container.
         moveFloatingPlayer(playerFragment.getSmallCoverArtContainer(), playerFragment.getFloatingPlayerContainer(), fullscreenHolder, powerSaverContainer);
      } else {
         moveFloatingPlayer(playerFragment.getFloatingPlayerContainer(), fullscreenHolder, powerSaverContainer);
      }
   }

   public void hideFloatingPlayer() {
      if (floatingPlayerLayout != null) {
         floatingPlayerLayout.setVisibility(View.GONE);
      }
   }

   /** Shows (visible true) or hides the floating player while keeping its place. */
   public void hideFloatingView(boolean visible) {
      if (floatingPlayerLayout != null) {
         floatingPlayerLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      }
   }

   /** Clears the immersive flags set for fullscreen playback. */
   public void restoreSystemUi() {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
   }

   /** Leaves fullscreen / the power-saver overlay and puts the player back into the panel. */
   public void exitFullscreen() {
      isFullscreen = false;
      if (powerSaverContainer != null) {
         powerSaverContainer.setVisibility(View.GONE);
      }
      if (fullscreenHolder != null) {
         fullscreenHolder.setVisibility(View.GONE);
      }
      restoreSystemUi();
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      updateFloatingPlayer();
   }

   /**
    * The floating player's "openFullScreen<manual><fullscreen>" and "Close full screen" intents, and the
    * new-tracks notification's tap (launchMode singleTask).
    */
   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      handleFileObserverIntent(intent);
      String action = intent.getAction();
      if (action != null && (action.startsWith("openFullScreen") || action.equals("Close full screen"))) {
         boolean fullscreen = intent.getBooleanExtra("fullscreen", false);
         // The floating player's own controls take the fullscreen or the windowed layout.
         app.playback.PlayerBridge.INSTANCE.setPlayState(fullscreen);
         if (fullscreen) {
            isFullscreen = true;
            fullscreenHolder.setVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            updateFloatingPlayer();
         } else {
            exitFullscreen();
         }
      }
   }

   public void enterPipMode() {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
         return;
      }
      Rational ratio = pipX > 0 && pipY > 0 ? new Rational(pipX, pipY) : new Rational(16, 9);
      try {
         enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(ratio).build());
      } catch (IllegalStateException | IllegalArgumentException ignored) {
         // The device or the current state does not allow picture-in-picture.
      }
   }

   /** Opens the system screen where the user lets the app draw over other apps. */
   public void showOverlayPermissionPrompt() {
      Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
      if (intent.resolveActivity(getPackageManager()) != null) {
         startActivityForResult(intent, RC_OVERLAY_PERMISSION);
      }
   }

   /** Called once, after the first layout that shows the toolbar's overflow button. */
   public void onOverflowMenuShown() {
      invalidateOptionsMenu();
   }

   /**
    * Called by the tabs after they rebuild the default menu: shows the signed-in Google account's
    * photo as the toolbar's overflow icon; without a signed-in photo the default icon stays.
    */
   public void updateOverflowIcon() {
      GoogleSignInAccount account = signInResult != null && signInResult.isSuccess() ? signInResult.getSignInAccount() : null;
      if (toolbar == null || account == null || account.getPhotoUrl() == null) {
         return;
      }
      int size = (int) (24 * getResources().getDisplayMetrics().density);
      Glide.with(this).load(account.getPhotoUrl()).circleCrop().into(new com.bumptech.glide.request.target.CustomTarget<android.graphics.drawable.Drawable>(size, size) {
         @Override
         public void onResourceReady(@NonNull android.graphics.drawable.Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
            toolbar.setOverflowIcon(resource);
         }

         @Override
         public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
         }
      });
   }

   /** Searches the lyrics of the playing track (title and artist); does nothing while no track plays. */
   public void searchCurrentTrack() {
      com.cydaria.playback.PlayerService service = app.playback.PlayerBridge.currentService;
      app.track.TrackEntry track = service != null ? service.getCurrentTrack() : null;
      searchLyrics(track != null ? track.getTitle() + " " + track.artist : "");
   }

   /** Searches the lyrics of a track by its "title artist" text (the player's and a row's "lyrics"); nothing when blank. */
   public void searchLyrics(String text) {
      String query = text.trim();
      if (!query.isEmpty()) {
         // The lyrics search runs off the main thread behind a loading dialog; LyricsSearchRunnable then
         // opens LyricsActivity with the pages it found.
         android.app.ProgressDialog progress = new android.app.ProgressDialog(this);
         progress.setMessage(getString(R.string.loading));
         progress.show();
         app.util2.ThreadPools.executor.execute(new app.ui.handlers.LyricsSearchRunnable(Uri.encode(query), this, progress));
      }
   }

   /** Runs text as a search query unless it is blank. */
   public void searchIfNotBlank(String text) {
      if (text == null || text.trim().isEmpty() || searchView == null) {
         return;
      }
      searchView.setIconified(false);
      searchView.setQuery(text, true);
   }

   public void requestStoragePermissions(Activity activity) {
      String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
      if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
         ActivityCompat.requestPermissions(activity, Build.VERSION.SDK_INT >= 33 ? new String[]{permission,
               Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO} : new String[]{permission}, RC_STORAGE_PERMISSION);
      }
   }

   /** Storage access granted: the library sync runs now, as at start-up (whose run had no access). */
   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (requestCode == RC_STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), app.util2.ThreadPools.io,
               kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new app.sync.SyncTask().invoke(s, c));
      }
   }

   /** The drawer opens only while the panel is collapsed; the player follows the new state. */
   public void onPanelStateChanged(SlidingUpPanelLayout.PanelState state) {
      if (drawerLayout != null) {
         drawerLayout.setDrawerLockMode(state == SlidingUpPanelLayout.PanelState.COLLAPSED
                 ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      }
      if (state == SlidingUpPanelLayout.PanelState.COLLAPSED || state == SlidingUpPanelLayout.PanelState.EXPANDED) {
         updateFloatingPlayer();
      }
      invalidateOptionsMenu();
   }

   /** Search box look: submit button, full width, hint from the searchable info. */
   public void configureSearchView() {
      if (searchView == null) {
         return;
      }
      searchView.setSubmitButtonEnabled(true);
      searchView.setMaxWidth(Integer.MAX_VALUE);
      searchView.setQueryRefinementEnabled(true);
      searchView.setIconifiedByDefault(true);
   }

   public void startGoogleSignIn() {
      if (googleApiClient != null) {
         startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_SIGN_IN);
      }
   }

   /** Silent sign-in: the cached result right away, otherwise SignInResultCallback gets it later. */
   public void checkGoogleSignInResult() {
      if (googleApiClient == null) {
         return;
      }
      OptionalPendingResult<GoogleSignInResult> pending = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
      if (pending.isDone()) {
         signInResult = pending.get();
         handleSignInResult(signInResult);
      } else {
         pending.setResultCallback(new SignInResultCallback(this));
      }
   }

   /** Shows the signed-in account in the navigation header. */
   public void handleSignInResult(GoogleSignInResult result) {
      if (result == null || !result.isSuccess()) {
         return;
      }
      GoogleSignInAccount account = result.getSignInAccount();
      if (account == null) {
         return;
      }
      if (importTitle != null) {
         importTitle.setText(account.getDisplayName());
      }
      if (googleAccount != null) {
         googleAccount.setText(account.getEmail());
      }
      if (accountImage != null && account.getPhotoUrl() != null) {
         accountImage.clearColorFilter();
         accountImage.setAlpha(1f);
         Glide.with(this).load(account.getPhotoUrl()).circleCrop().into(accountImage);
      }
   }

   /**
    * Imports the account's YouTube playlists: signs in first if needed, then gets a token off the
    * main thread and lists the playlists for the import dialog.
    */
   public void startImport() {
      GoogleSignInAccount account = signInResult != null && signInResult.isSuccess() ? signInResult.getSignInAccount() : null;
      if (account == null || account.getAccount() == null) {
         startGoogleSignIn();
         return;
      }
      new Thread(() -> {
         try {
            authToken = GoogleAuthUtil.getToken(getApplicationContext(), account.getAccount(), "oauth2:https://www.googleapis.com/auth/youtube.readonly");
         } catch (UserRecoverableAuthException e) {
            // Consent is still needed: Google's consent screen opens, and a grant starts the import again.
            mainHandler.post(() -> startActivityForResult(e.getIntent(), RC_AUTH_CONSENT));
            return;
         } catch (Exception e) {
            app.ui.DialogHelper.postToastResource(R.string.error, this);
            return;
         }
         mainHandler.post(() -> {
            if (!isFinishing() && !isDestroyed()) {
               new MainInitRunnable(this, 0).run();
            }
         });
      }).start();
   }

   /** Handles a launch from the file-observer notification: queues and plays the new tracks it names. */
   public void handleFileObserverIntent(Intent intent) {
      if (intent == null || !"FILE_OBSERVER_NOTIFICATION_ACTION".equals(intent.getAction())) {
         return;
      }
      if (slidingPanel != null) {
         slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      }
      long[] ids = intent.getLongArrayExtra("play_file_observed_tracks");
      if (ids != null) {
         kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), app.util2.ThreadPools.background,
               kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> app.playlist.queue.QueuePlaylistHelper.INSTANCE.playTracks(ids, c));
      }
   }

   /** Marker type of the static companion field that the generated listeners read. */
   public static final class CompanionHolder {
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
