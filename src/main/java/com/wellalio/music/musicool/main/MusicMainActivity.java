/*
 * Runs the main tabbed screen: a MusicTabLayout strip and a ViewPager kept in step, the toolbar
 * title, and a BottomPlayBar laid over the root layout. Tab taps move the pager through
 * onItemSelect. Pager swipes move the tab strip and title through onPageScrolled and
 * onPageSelected, which also send handler messages for the page left and the page entered.
 * onCreate builds the views, requests storage permissions and starts LoadMusicTask, and a granted
 * read permission starts it again. Bus events show or hide the bottom bar or switch pages, and
 * onDestroy removes the play-state listener and releases the bar.
 */
package com.wellalio.music.musicool.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.wellalio.music.dao.DBHelper;
import com.wellalio.music.musicool.adapter.MusicPagerAdapter;
import com.wellalio.music.musicool.adapter.MusicTabAdapter;
import com.wellalio.music.musicool.base.BaseActivity;
import com.wellalio.music.musicool.config.AppConfig;
import com.wellalio.music.musicool.listener.PlayStateListener;
import com.wellalio.music.musicool.manager.AppManager;
import com.wellalio.music.musicool.util.AnalyticsUtil;
import com.wellalio.music.musicool.util.ChannelUtil;
import com.wellalio.music.musicool.util.DeviceUtil;
import com.wellalio.music.musicool.util.LogUtil;
import com.wellalio.music.musicool.util.NetworkUtil;
import com.wellalio.music.musicool.util.PermissionUtil;
import com.wellalio.music.musicool.util.StartupUtil;
import com.wellalio.music.musicool.util.StatusBarUtil;
import com.wellalio.music.musicool.view.BottomPlayBar;
import com.wellalio.music.musicool.view.DeleteModeExitEvent;
import com.wellalio.music.musicool.view.LocalMusicPageView;
import com.wellalio.music.musicool.view.PagerItemView;
import com.wellalio.music.musicool.widget.ConfirmDialog;
import com.wellalio.music.musicool.widget.MusicTabLayout;
import com.wellalio.music.musicool.widget.OnItemSelectListener;

import freemusic.player.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnItemSelectListener {
    ViewPager viewPager;
    MusicTabAdapter tabAdapter;
    private BottomPlayBar bottomBar;
    private ActionBar actionBar;
    /**
     * Stays -1 until the first onPageSelected. After that it holds the previously selected page,
     * so the page being left can be found by its tag.
     */
    private int lastPosition = -1;
    private MusicTabLayout tabLayout;

    /**
     * Only the page tagged "0" is checked, and only when it is a LocalMusicPageView. Any other
     * view, or no view found, counts as not in delete mode, so back then leaves normally.
     */
    private boolean isLocalDeleteMode() {
        View view = viewPager.findViewWithTag("0");
        if (view instanceof LocalMusicPageView) {
            return ((LocalMusicPageView) view).getLocalDeleteMode();
        }
        return false;
    }

    @Override
    public void onItemSelect(View view, int position, int index) {

        if (viewPager != null) {
            // Scrolls with animation, and the onPageSelected that follows brings the tab strip and
            // title in line.
            viewPager.setCurrentItem(position, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float f, int i) {
        // Forwarded so the tab indicator follows the finger during a swipe.
        tabLayout.onPageScrolled(position, f, i);
    }

    @Override
    public void onPageSelected(int position) {
        // Every page change builds a BottomBarEvent with show set to true; onEventUpdateBottomBar
        // shows the bar for such an event.
        BottomBarEvent event = new BottomBarEvent(true);
        AppManager.getInstance().getEventBus().c(event);
        tabLayout.setCurrentItem(position, false);
        tabLayout.onPageSelected(position);
        // The title comes from tabAdapter.titles, so position must be inside that array or an
        // ArrayIndexOutOfBoundsException is thrown.
        actionBar.a((tabAdapter.titles[position]));

        // Re-selecting the same page skips the leave message and only resends the enter message
        // below. Example: moving from page 1 to page 2 sends 233 for the view tagged "1", then
        // sets lastPosition to 2. On the first selection the lookup uses the tag "-1".
        if (position != lastPosition) {
            View lastPagerView = (viewPager.findViewWithTag(String.valueOf(lastPosition)));
            if (lastPagerView instanceof PagerItemView) {
                // message for the page that is being left
                Message message = Message.obtain();
                message.what = 233;
                message.obj = lastPagerView;
                handler.sendMessage(message);
            }

            lastPosition = position;
        }

        // The page entered gets a message whose what is its own position, so the handler can tell
        // pages apart. A page that is not found, or is not a PagerItemView, gets no message.
        View currentView = (viewPager.findViewWithTag(String.valueOf(position)));
        if (currentView instanceof PagerItemView) {
            Message message = Message.obtain();
            message.what = position;
            message.obj = currentView;
            handler.sendMessage(message);
        }

    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onBackPressed() {

        LogUtil.debug("ddd", "MusicMainActivity_onBackPressed1");
        // In local delete mode, back only leaves that mode and brings the bottom bar back, and the
        // activity stays open.
        if (isLocalDeleteMode()) {
            AppManager.getInstance().getEventBus().c(new DeleteModeExitEvent());
            BottomBarEvent event = new BottomBarEvent(true);
            AppManager.getInstance().getEventBus().c(event);
        } else {
            LogUtil.debug("ddd", "MusicMainActivity_onBackPressed2");

            // BackPressTask is handed to AppManager before the default back handling runs.
            AppManager.getInstance().post(new BackPressTask(this));
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucency is applied before setContentView, and the status bar colour is set later
        // once the root view exists. Both are skipped when DeviceUtil reports translucency
        // disabled.
        if (!DeviceUtil.isTranslucentDisabled()) {
            StatusBarUtil.setTranslucent(this);
        }

        Log.d("CC", "channel:" + ChannelUtil.getChannel());


        setContentView(R.layout.music_main);
        StartupUtil.init();

        AnalyticsUtil.sendScreen("musicool_main");
        // playStateListener is already set here because field initializers run during
        // construction, before onCreate. It is removed again in onDestroy.
        MainApplication.getInstance().addPlayStateListener(playStateListener);
        AppManager.getInstance().getEventBus().a(this);
        FrameLayout rootView = (FrameLayout) findViewById(R.id.rootLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        tabLayout = (MusicTabLayout) findViewById(R.id.music_tab);

        tabAdapter = new MusicTabAdapter();
        tabLayout.setAdapter(tabAdapter);
        tabLayout.setOnItemSelectListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to four pages on each side of the current one alive, so the tag lookups in
        // onPageSelected and isLocalDeleteMode can reach pages that are off screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(this);
        MusicPagerAdapter pagerAdapter = new MusicPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // Both start on index 1, the second tab. Because the page listener is already attached,
        // the pager call runs onPageSelected, which sets the title.
        tabLayout.setCurrentItem(1);
        viewPager.setCurrentItem(1, true);
        if (!DeviceUtil.isTranslucentDisabled()) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), rootView);
        }

        // Only request code 18 is matched in onRequestPermissionsResult; the result of the write
        // request (22) is not acted on there.
        PermissionUtil.requestReadPermission(this, 18);
        PermissionUtil.requestWritePermission(this, 22);


        // Loading starts on the AppManager executor at once, without waiting for the read
        // permission result.
        AppManager.getInstance().getExecutor().execute(new LoadMusicTask(this));

        bottomBar = new BottomPlayBar(this, rootView);
        bottomBar.show();


        MainApplication.getInstance().applyConfig(AppConfig.DEFAULT);

        // The confirm dialog appears only when queued downloads exist and the device is on mobile
        // data. The user's choice goes to WaitingDownloadDialogListener.
        if (DBHelper.getDBHelper().getWaitMusicSize() > 0 && NetworkUtil.isMobileNetwork(this)) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(getString(R.string.netword_mobile_title));
            dialog.setMessage(getString(R.string.network_mobile_hint));
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setOkText(getString(R.string.ok));
            dialog.setOnChooseListener(new WaitingDownloadDialogListener(this));
            dialog.showDialog();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AnalyticsUtil.sendEvent("setting", "click", "feedback_send");
        getMenuInflater().inflate(R.menu.menu_default, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().getEventBus().b(this);
        if (playStateListener != null) {
            MainApplication.getInstance().removePlayStateListener(playStateListener);
        }

        if (bottomBar != null) {
            bottomBar.release();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateBottomBar(BottomBarEvent event) {
        // show true shows the bar and false hides it. Nothing happens if the bar has not been
        // created yet.
        if (event.show) {

            if (bottomBar != null) {
                bottomBar.show();
            }

        } else {
            if (bottomBar != null) {
                bottomBar.hide();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateTab(TabChangeEvent event) {
        if (viewPager != null) {
            // Jumps without animation, unlike tab taps; onPageSelected still follows.
            viewPager.setCurrentItem(event.position, false);
        }

    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {

        switch (keyCode) {

            // The hardware menu key is consumed so it does nothing here; all other keys take the
            // default path.
            case KeyEvent.KEYCODE_MENU:
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                AnalyticsUtil.sendEvent("search", "visit", "tab_search");
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.action_settings:

                // Settings is routed through the handler as empty message 7 instead of opening a
                // screen here.
                handler.sendEmptyMessage(7);
                break;
            default:
                break;
        }

        // Both menu cases fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each granted READ_EXTERNAL_STORAGE entry in the result starts a fresh LoadMusicTask;
        // other entries are ignored.
        if (requestCode == 18) {
            int size = permissions.length;
            for (int i = 0; i < size; i++) {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    AppManager.getInstance().getExecutor().execute(new LoadMusicTask(this));
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Both fields are created during construction, before onCreate, and each is given this
     * activity.
     */
    Handler handler = new MainHandler(this);
    private PlayStateListener playStateListener = new MainPlayStateListener(this);
}
