/*
 * Shows the player's current queue from PlayerManager in a RecyclerView, with a track count, a
 * play-mode toggle, a clear button and a download-all action. refreshList marks the playing track,
 * reloads download states from DBHelper, and either builds the PlaylistAdapter or gives it the new
 * list. Mode changes come back through onPlayModeChange, which redraws the mode label.
 * clearMusicList runs on a ClearPlaylistEvent: it empties the list, stops playback and closes the
 * screen. The back key, the outside click areas and clearing all close the screen through
 * finishActivity. Listeners added in onCreate and initViews are removed in onDestroy.
 */
package com.wellalio.music.musicool.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellalio.music.dao.DBHelper;
import com.wellalio.music.dao.MusicInfo;
import com.wellalio.music.musicool.Ad.AdManager;
import com.wellalio.music.musicool.adapter.OnDownloadClickListener;
import com.wellalio.music.musicool.adapter.PlaylistAdapter;
import com.wellalio.music.musicool.base.SimpleActivity;
import com.wellalio.music.musicool.callback.PlayerCallback;
import com.wellalio.music.musicool.listener.PlayerListener;
import com.wellalio.music.musicool.manager.AppManager;
import com.wellalio.music.musicool.service.PlayerManager;
import com.wellalio.music.musicool.util.AnalyticsUtil;
import com.wellalio.music.musicool.util.LogUtil;
import com.wellalio.music.musicool.util.NetworkUtil;
import com.wellalio.music.musicool.util.StartupUtil;
import com.wellalio.music.musicool.util.ToastUtil;
import com.wellalio.music.musicool.widget.ConfirmDialog;
import com.wellalio.music.musicool.widget.DividerItemDecoration;

import freemusic.player.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlaylistActivity extends SimpleActivity implements
        View.OnClickListener, OnDownloadClickListener, PlayerCallback {

    RecyclerView recyclerView;
    PlaylistAdapter adapter;
    /**
     * Raw list taken from PlayerManager.getPlayList() in refreshList; its entries are cast to
     * MusicInfo where they are used.
     */
    List musicList;
    /**
     * Created along with the activity and used only to delay finishActivity after the list is
     * cleared.
     */
    Handler handler = new Handler();
    /**
     * Reused by the download-all action: it is cleared on each tap and refilled with the entries
     * in state -1 or 2.
     */
    List loadedList = new ArrayList<>();
    private View rootView;
    private ImageView playModeImage;
    private TextView playModeText;
    private TextView countText;
    private TextView emptyView;
    private TextView loadText;
    private ImageView clearButton;

    private View bottomView;
    private View clickView;
    private View titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad id 660610 also names the analytics events for this list's display, delete and
        // disappear.
        AnalyticsUtil.sendEvent(AdManager.getAdName(660610), "listdisplay", "");

        setContentView(R.layout.activity_playlist);
        // initViews must run before refreshList, which writes into the views looked up here.
        initViews();
        loadAd();
        refreshList();
        MainApplication.getInstance().addPlayerListener(playerListener);
        AppManager.getInstance().getEventBus().a(this);
        MainApplication.getInstance().addActivity(this);
        AnalyticsUtil.sendEvent("player", "visit", "playlist");
        StartupUtil.init();

    }


    private void initViews() {
        rootView = findViewById(R.id.rootView);
        playModeImage = (ImageView) findViewById(R.id.mPlayModeImg);
        playModeText = (TextView) findViewById(R.id.mPlayMode);
        countText = (TextView) findViewById(R.id.mCount);
        loadText = (TextView) findViewById(R.id.mLoadTv);
        bottomView = findViewById(R.id.bottom);
        clickView = findViewById(R.id.clickView);
        titleLayout = findViewById(R.id.titleLayout);
        emptyView = (TextView) findViewById(R.id.mEmptyView);

        clearButton = (ImageView) findViewById(R.id.mClear);
        playModeImage.setOnClickListener(this);
        playModeText.setOnClickListener(this);
        loadText.setOnClickListener(this);

        bottomView.setOnClickListener(this);
        clickView.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.mListView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Draws a one-pixel light grey line between rows.
        DividerItemDecoration divider = new DividerItemDecoration(1);
        divider.setSize(1);
        divider.setColor(0xffe8e8e8);
        recyclerView.a(divider);

        // From here on this activity receives PlayerCallback calls; onDestroy removes it.
        PlayerManager.getInstance().addListener(this);

    }

    /**
     * Only modes 3, 2 and 0 change the icon and label; any other value leaves the previous display
     * as it was.
     */
    private void setPlayMode(int mode) {
        Log.d("lupai1", "setPlayMode:mode:" + mode);
        if (mode == 3) {
            // 单曲循环
            playModeImage
                    .setImageResource(R.drawable.icon_playlist_single);
            playModeText.setText(R.string.local_music_single_loop_play);
        } else if (mode == 2) {
            playModeImage
                    .setImageResource(R.drawable.icon_playlist_random);
            playModeText.setText(R.string.local_music_random_play);
        } else if (mode == 0) {
            playModeImage
                    .setImageResource(R.drawable.icon_playlist_loop);
            playModeText.setText(R.string.local_music_list_loop_play);
        }

    }

    private void loadAd() {
        AdManager.loadAd(660610, new PlaylistAdListener(this));
    }

    private void refreshList() {

        // If the list is empty, everything below is skipped and the empty view is shown instead.
        musicList = PlayerManager.getInstance()
                .getPlayList();
        if (musicList.size() > 0) {
            int index = 0;
            MusicInfo curPlayInfo = PlayerManager.getInstance()
                    .getCurrentMusic();
            // With no current track, the isPlaying flags are left as they were and index stays 0.
            if (curPlayInfo != null) {
                int size = musicList.size();
                for (int i = 0; i < size; i++) {
                    MusicInfo info = (MusicInfo) musicList.get(i);
                    // Tracks are matched by uid. If the current track's uid is null, nothing
                    // matches, rows are marked not playing and index stays 0. Example: with five
                    // tracks and the current uid at position 3, index becomes 3, row 3 is marked
                    // playing and the rest are not.
                    if (info != null && curPlayInfo.getUid() != null
                            && curPlayInfo.getUid().equals(info.getUid())) {
                        index = i;
                        info.setIsPlaying(true);

                    } else {
                        info.setIsPlaying(false);
                    }

                }
            }

            int size = musicList.size();
            for (int i = 0; i < size; i++) {

                MusicInfo info = (MusicInfo) musicList.get(i);
                // State 16 is kept as it is; any other state is replaced with the one DBHelper
                // stores for the uid.
                if (info.getState() != 16) {
                    info.setState(DBHelper.getDBHelper()
                            .getMusicState(info.getUid()));
                }

            }


            // The adapter is built only once; later refreshes give it the new list.
            if (adapter == null) {
                adapter = new PlaylistAdapter(this, musicList);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(musicList);
            }

            recyclerView.a(index);

            adapter.setOnDownloadClickListener(this);


            // The list size both selects the plural form and fills in the number.
            countText.setText(MainApplication.getInstance().getResources()
                    .getQuantityString(R.plurals.local_music_tracks_count, musicList.size(), musicList.size()));

            int playMode = PlayerManager.getInstance().getPlayMode();
            setPlayMode(playMode);

        } else {
            showEmptyView();
        }

    }

    @Override
    public void onPlayProgressChange(int total) {

    }

    /**
     * Hides the header, the list and the clear button; the count text is left as it was.
     */
    private void showEmptyView() {
        titleLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is cleared here; this only opens DelDialog and passes it the current size under
     * "count".
     */
    private void openDeleteDialog() {
        Intent intent = new Intent(this, DelDialog.class);
        intent.putExtra("count", musicList.size());
        startActivity(intent);
    }

    /**
     * Closes the screen with no enter animation (the 0) for the screen shown next, while this one
     * slides down with slide_out_down.
     */
    final void finishActivity() {
        LogUtil.debug("lupai1", "finishActivity");
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);

    }

    @Override
    public void onDownloadClick(int position, MusicInfo music) {
        // Only state -1 starts a download, but the analytics event is sent for every tap.
        if (music.getState() == -1) {
            MainApplication
                    .getInstance().downloadMusic(music);

        }
        AnalyticsUtil.sendEvent("player", "click", "playlist_download");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearMusicList(ClearPlaylistEvent clearEvent) {
        // Does nothing if refreshList has not yet set musicList.
        if (musicList != null) {

            AnalyticsUtil.sendEvent("player", "click", "playlist_clear");
            AnalyticsUtil.sendEvent(AdManager.getAdName(660610), "delete", "");
            // Clearing first means the count below shows zero and the adapter redraws an empty
            // list.
            musicList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            countText.setText(MainApplication.getInstance().getResources()
                    .getQuantityString(R.plurals.local_music_tracks_count, musicList.size(), musicList.size()));

            // Playback is stopped before PlayerManager is given the now empty list.
            PlayerManager.getInstance().stop();

            PlayerManager.getInstance().setPlayList(musicList);

            showEmptyView();

            // finishActivity runs 150 ms later through handler instead of at once, by which time
            // the empty view set above is in place.
            handler.postDelayed(new Runnable() {
                public void run() {
                    finishActivity();
                }
            }, 150);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom:
            case R.id.clickView:
                finishActivity();
                break;
            case R.id.mClear:
                // The clear button does nothing when the list is empty.
                if (musicList.size() > 0) {
                    openDeleteDialog();
                }
                break;
            case R.id.mPlayModeImg:
            case R.id.mPlayMode:
                // cycle the play mode: list loop -> random -> single loop -> list loop
                if (musicList.size() > 0) {
                    // Only the PlayerManager mode changes here; the icon and label are redrawn
                    // only when onPlayModeChange is called. Modes other than 0, 2 and 3 are left
                    // unchanged.
                    int currentMode = PlayerManager.getInstance().getPlayMode();
                    if (currentMode == 0) {
                        PlayerManager.getInstance().setPlayMode(2);
                    } else if (currentMode == 2) {
                        PlayerManager.getInstance().setPlayMode(3);
                    } else if (currentMode == 3) {
                        PlayerManager.getInstance().setPlayMode(0);
                    }
                } else {
                    Toast.makeText(this, R.string.list_empty, Toast.LENGTH_SHORT).show();

                }

            // Sent whether or not the mode changed, including when the list was empty.
            AnalyticsUtil.sendEvent("player", "click", "playlist_playstatus");
            break;
            case R.id.mLoadTv:
                try {
                    if (musicList.size() > 0) {
                        // Example: tracks in states -1, 16 and 2 give a loadedList holding the
                        // first and third tracks.
                        loadedList.clear();
                        for (MusicInfo info : (List<MusicInfo>) musicList) {
                            if (info.getState() == -1 || info.getState() == 2) {
                                loadedList.add(info);
                            }
                        }
                        if (loadedList.size() > 0) {
                            Log.e("TAG", " loadlist >0");

                            // On mobile data, DownloadAllDialogListener acts after the user
                            // confirms; on other networks the service downloads loadedList at
                            // once. If no entries qualify, nothing starts and no message is shown.
                            if (NetworkUtil.isMobileNetwork(MusicPlaylistActivity.this)) {

                                final ConfirmDialog dialog = new ConfirmDialog(MusicPlaylistActivity.this, R.style.myDialog);

                                dialog.setTitle(getString(R.string.netword_mobile_title));
                                dialog.setMessage(getString(R.string.network_mobile_hint));
                                dialog.setOkText(getString(R.string.ok));
                                dialog.setCancelText(getString(R.string.cancel));
                                dialog.setOnChooseListener(new DownloadAllDialogListener(this, dialog));
                                dialog.showDialog();

                            } else {
                                MainApplication.getInstance().getMusicService()
                                        .downloadList(loadedList);
                            }


                        }


                    } else {

                        Toast.makeText(MusicPlaylistActivity.this, R.string.list_empty, Toast.LENGTH_SHORT).show();

                    }
                } catch (RemoteException e) {
                    // downloadList goes through the remote music service and may throw
                    // RemoteException, which is only logged here.
                    e.printStackTrace();
                    Log.d("lupai1", "RemoteException:" + e.getMessage());
                }

                AnalyticsUtil.sendEvent("player", "click", "playlist_downloadall");

                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug("lupai1", "onDestroy");
        // The disappear event is sent only when an adapter exists and it holds no ad view.
        if (adapter != null && adapter.getAdView() == null) {
            AnalyticsUtil.sendEvent(AdManager.getAdName(660610), "listdisappear", "");
        }
        PlayerManager.getInstance().removeListener(this);
        if (playerListener != null) {
            MainApplication.getInstance().removePlayerListener(playerListener);
            // Set to null after removal so the activity no longer holds the listener.
            playerListener = null;
        }
        AppManager.getInstance().getEventBus().b(this);
        MainApplication.getInstance().removeActivity(this);

        musicList.clear();
        if (adapter != null) {
            adapter.release();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the screen closes through finishActivity and its slide-down
        // animation instead of the default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPlayModeChange(int mode) {

        // Keeps the mode icon and label in step with PlayerManager, including changes made by the
        // mode buttons.
        setPlayMode(mode);
    }

    @Override
    public void onStartPlay(MusicInfo info) {

        // Redraws all rows. If the adapter does not exist yet, nothing happens.
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Created during construction, added to MainApplication in onCreate, and removed and set to
     * null in onDestroy.
     */
    private PlayerListener playerListener = new PlaylistPlayerListener(this);

    @Override
    public void onPlayStatusChange(int status) {

    }
}
