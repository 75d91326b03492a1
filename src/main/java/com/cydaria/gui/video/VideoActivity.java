/*
 * Full-screen video player that works with PlayerService. It plays the launch intent's Uri in a
 * VideoSurface with VideoControls, pauses service audio, and finishes whenever the service's
 * current entry no longer matches that Uri. A static instance and the resumeWhenVisible,
 * seekPosition, backPressed and completed flags carry state across pause and resume. When back is
 * pressed in background video mode 1, the activity moves to the back and onPause hands the video
 * to the service's MediaPlayer at the saved position. A dialog offers undo and redo over a
 * PlaybackHistory of positions, plus bookmarks and history.
 */
package com.cydaria.gui.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydaria.BaseActivity;
import com.cydaria.ErrorLogger;
import com.cydaria.library.TrackLibrary;
import com.cydaria.bookmark.BookmarkTabActivity;
import com.cydaria.util.TextViewFactory;
import com.cydaria.playback.PlayerService;

import freemusic.player.R;

public class VideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    public static boolean isActive;
    /**
     * Set in onCreate and cleared in finish, so getInstance returns null once the activity is
     * finishing.
     */
    private static VideoActivity instance;
    PlaybackHistory navigation;
    private VideoSurface videoView;
    private VideoControls mediaController;
    private Uri videoUri;
    private boolean resumeWhenVisible;
    private boolean completed;
    private boolean backPressed;
    /**
     * -1 means there is no position to restore. A value of 0 or more is sought to in onCreate and
     * onResume.
     */
    private int seekPosition = -1;

    public static VideoActivity getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        RelativeLayout layout = new RelativeLayout(this);
        TextViewFactory.apply(layout);
        videoView = new VideoSurface(this);
        TextViewFactory.apply(videoView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(videoView, lp);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(linearLayout, layoutParams);
        mediaController = new VideoControls(this, linearLayout, layout, videoView);
        videoView.setMediaController(mediaController);
        setContentView(layout);
        Intent intent = getIntent();
        videoUri = intent.getData();
        // Without a data Uri there is nothing to play, so the activity closes before it touches
        // the player.
        if (videoUri == null)
        {
            finish();
            return;
        }
        // A "position" extra also marks the video to play when shown. Without the extra,
        // seekPosition stays -1.
        if (intent.hasExtra("position"))
        {
            seekPosition = intent.getIntExtra("position", 0);
            resumeWhenVisible = true;
        }
        videoView.setVideoURI(videoUri);
        if (seekPosition >= 0)
        {
            videoView.seekTo(seekPosition);
        }
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.requestFocus();
        videoView.play();
        navigation = new PlaybackHistory();

        // Service audio is paused so it does not play over the video.
        if (PlayerService.isPlaybackActive())
        {
            PlayerService.getInstance().pauseAudio();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Each guard finishes the activity rather than show a stale video. Comparing the parsed
        // path of the service's current entry with videoUri closes the screen once the service has
        // moved to another entry.
        if (PlayerService.getInstance() == null)
        {
            finish();
            return;
        }
        String entryPath = TrackLibrary.getPath(PlayerService.getInstance().getCurrentEntry());
        if (entryPath == null)
        {
            finish();
            return;
        }
        Uri uri = Uri.parse(entryPath);

        // finish if the entry is not the same as currently played
        if (!videoUri.equals(uri))
        {
            finish();
            return;
        }

        // The flag is cleared only after the entry is confirmed to match this video.
        PlayerService.videoRequested.set(false);

        if (PlayerService.getMediaPlayer() == null)
        {
            finish();
            return;
        }

        // The video is restored when returning from background mode 1 after back, or when the
        // service player is idle. Otherwise nothing is sought or started.
        if ((backPressed && PlayerService.getInstance().getBackgroundVideoMode() == 1) || !PlayerService.getMediaPlayer().isPlaying())
        {
            backPressed = false;
            if (seekPosition >= 0)
            {
                videoView.seekTo(seekPosition);
            }

            if (resumeWhenVisible)
            {
                videoView.play();
            } else
            {
                // Without auto-resume, the controls stay up for one hour: 60*60*1000 = 3,600,000
                // ms.
                mediaController.show(60 * 60 * 1000);
            }
        }
    }

    @Override
    public void onPause()
    {
        // Pause-on-hide is skipped while the service plays in the background. Otherwise
        // resumeWhenVisible records whether to play again later.
        if (PlayerService.getInstance() != null && !PlayerService.getInstance().isPlayingInBackground())
        {
            if (videoView.isPlaying())
            {
                resumeWhenVisible = true;
                videoView.pause();
            } else
            {
                resumeWhenVisible = false;
            }
        }

        // The position is saved on every pause and reused by onResume and by the background
        // handover below.
        seekPosition = videoView.getCurrentPosition();

        // When leaving without natural completion, the surface stops. The service then moves
        // forward if stopPlayback is set, or back if clearPlayback is set, and plays again if the
        // video was playing.
        if (isFinishing() && !completed)
        {
            videoView.pause();
            videoView.stopPlayback();

            if (PlayerService.getInstance() != null)
            {
                if (mediaController.stopPlayback)
                {
                    PlayerService.getInstance().skipForward(true, false);
                    if (resumeWhenVisible)
                    {
                        PlayerService.getInstance().play();
                    }
                } else if (mediaController.clearPlayback)
                {
                    PlayerService.getInstance().skipBackward(false);
                    if (resumeWhenVisible)
                    {
                        PlayerService.getInstance().play();
                    }
                }
            }
        }

        // hand the video over to the service player so it keeps playing in the background
        if (resumeWhenVisible && backPressed && PlayerService.getInstance() != null && PlayerService.getInstance().getBackgroundVideoMode() == 1)
        {
            // The service player is reset, loaded with the same Uri, prepared synchronously,
            // sought and started. Any failure is logged and reported through onPlayerError.
            PlayerService.getInstance().resetPlayer();
            try
            {
                PlayerService.getMediaPlayer().setDataSource(PlayerService.getInstance(), videoUri);
                PlayerService.getMediaPlayer().prepare();
                PlayerService.getInstance().onPlayerPrepared();
                PlayerService.getMediaPlayer().seekTo(seekPosition);
                PlayerService.getMediaPlayer().start();
                PlayerService.getInstance().onPlaybackStarted();
            } catch (Exception e)
            {
                ErrorLogger.log(e);
                PlayerService.getInstance().onPlayerError();
            }
        }

        super.onPause();
    }

    public void setResumeWhenVisible(boolean value)
    {
        this.resumeWhenVisible = value;
    }

    @Override
    public void finish()
    {
        // Cleared before the base finish so that getInstance no longer returns this activity.
        instance = null;
        super.finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        menu.clear();
        menu.add(0, 0, 0, R.string.settings).setIcon(R.drawable.ic_action_settings);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The settings item (id 0) is reported as handled, with no further action here.
        return item.getItemId() == 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        // For request code 1, a non-empty "resultFilePath" extra either resumes service playback
        // or closes the screen, depending on resumeWhenVisible. Null data or an empty path does
        // nothing. The Thread is never started; it is only posted as a Runnable to a Handler on
        // the current thread.
        if (requestCode == 1)
        {
            final Thread t = new Thread(new Runnable()
            {

                public void run()
                {
                    String filePath;

                    if (data != null)
                    {
                        filePath = data.getStringExtra("resultFilePath");
                    } else
                    {
                        filePath = "";
                    }

                    if (filePath != null && !filePath.equals(""))
                    {
                        if (resumeWhenVisible)
                        {
                            PlayerService.getInstance().play();
                        } else
                        {
                            finish();
                        }
                    }
                }
            });

            new Handler().removeCallbacks(t);
            new Handler().post(t);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Item order must match the which indices in the listener: 0 undo, 1 redo, 2 bookmarks, 3
        // history.
        String items[] = new String[]{getString(R.string.undo), getString(R.string.redo), getString(R.string.bookmarks),
                getString(R.string.history)};
        switch (id)
        {
            case 0:
            {
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case 0:
                                undo();
                                break;
                            case 1:
                                redo();
                                break;
                            case 2:
                                openBookmarks();
                                break;
                            case 3:
                                openHistory();
                                break;
                        }
                    }

                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.history))
                        .setAdapter(new ArrayAdapter<String>(this, R.layout.context_menu_item, items), listener);
                return builder.create();
            }
        }

        return super.onCreateDialog(id);
    }

    @Override
    public void onBackPressed()
    {
        // The flag is set before either branch, so onPause and onResume know the exit came from
        // back.
        backPressed = true;
        // Mode 1 keeps the activity alive in the background instead of finishing it.
        if (PlayerService.getInstance().getBackgroundVideoMode() == 1)
        {
            moveTaskToBack(true);
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // completed stops onPause from skipping entries. The service's completion listener is then
        // run with this MediaPlayer.
        completed = true;
        videoView.pause();
        videoView.stopPlayback();
        finish();
        PlayerService.getInstance().completionListener.onCompletion(mp);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Errors are absorbed by restarting playback. Returning true marks the error as handled,
        // so MediaPlayer does not call the completion listener.
        videoView.pause();
        videoView.play();
        return true;
    }

    private void undo()
    {
        // The current position is recorded before moving back in the history.
        navigation.record(videoView.getCurrentPosition());

        int pos = navigation.back();

        if (pos >= 0)
        {
            videoView.seekTo(pos);
        } else
        {
            videoView.seekTo(0);
            mediaController.clearPlayback = true;
            finish();
        }
    }

    private void redo()
    {
        // A negative result means there is nothing to redo, and the position is left unchanged.
        int pos = navigation.forward();
        if (pos >= 0)
        {
            videoView.seekTo(pos);
        }
    }

    private void openBookmarks()
    {
        // Bookmarks and history both open BookmarkTabActivity and differ only in selectedTabIndex:
        // 0 for bookmarks, 1 for history.
        Intent in = new Intent(this, BookmarkTabActivity.class);
        in.putExtra("parentTag", BookmarkTabActivity.class.getSimpleName());
        in.putExtra("selectedTabIndex", 0);
        startActivity(in);
    }

    private void openHistory()
    {
        Intent in = new Intent(this, BookmarkTabActivity.class);
        in.putExtra("parentTag", BookmarkTabActivity.class.getSimpleName());
        in.putExtra("selectedTabIndex", 1);
        startActivity(in);
    }
}
