/*
 * Plays a video on this SurfaceView through the MediaPlayer held by PlayerService, and acts as the
 * host that a MediaControllerView drives. setVideoURI stores the Uri and calls openVideo, which
 * goes ahead only once a surface holder is also set. It then resets the shared player, sets the
 * data source, installs the listener objects built around this view and starts asynchronous
 * preparation. currentState and targetState track what the player is doing and what was asked for:
 * start, pause and seekTo touch the player only when isInPlaybackState holds, and otherwise just
 * record the request.
 */
package com.cydaria.gui.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.core.ui.video.BufferingListener;
import app.core.ui.video.CompletionListener;
import app.core.ui.video.ErrorListener;
import app.core.ui.video.MediaControllerView;
import app.core.ui.video.PreparedListener;
import app.core.ui.video.SurfaceCallback;
import app.core.ui.video.VideoSizeListener;
import app.core.util.DeviceUtils;

import com.cydaria.playback.PlayerService;

import java.io.IOException;

public class VideoView
  extends SurfaceView
  implements MediaControllerView.MediaControllerHost
{
  public Context context;
  /**
   * Values written in this class: 0 on init and stop, 1 after prepareAsync, 3 after start, 4 after
   * pause and -1 on any failure. Other classes can write further values through setCurrentState.
   */
  public int currentState = 0;
  /**
   * Cached duration in milliseconds; -1 means it must be fetched from the player again.
   */
  public int duration;
  public final String TAG = "VideoView";
  public SurfaceHolder surfaceHolder = null;
  public MediaPlayer mediaPlayer = null;
  public MediaControllerView mediaController;
  public MediaPlayer.OnCompletionListener completionListener;
  public MediaPlayer.OnPreparedListener preparedListener;
  /**
   * Openvideo resets this to 0 for each new source; after that it changes only through
   * setBufferPercentage.
   */
  public int bufferPercentage;
  public MediaPlayer.OnErrorListener errorListener;
  /**
   * Holds the last position passed to seekTo, stored even when the player could seek at once;
   * setVideoURI resets it to 0.
   */
  public int seekWhenPrepared;
  /**
   * The requested state, recorded by start, pause and the error path even when the player cannot
   * act on it yet.
   */
  public int targetState = 0;
  public Uri videoUri;
  public int videoHeight;
  public int videoSarDen;
  public int videoSarNum;
  public int videoWidth;
  /**
   * Each of these objects is built around this view. openVideo installs the first five on the
   * player, and initVideoView registers the surface callback.
   */
  public final MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new VideoSizeListener(this);
  public final MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);
  public final MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);
  public final MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);
  public final MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new BufferingListener(this);
  public final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceCallback(this);
  
  public VideoView(Context context)
  {
    super(context);
    this.context = context;
    initVideoView();
  }
  
  /**
   * Each static getter and setter that follows reads or writes one field of the given view with no
   * checks, and each setter returns the value it stored.
   */
  public static int getVideoWidth(VideoView view)
  {
    return view.videoWidth;
  }
  
  public static int getVideoHeight(VideoView view)
  {
    return view.videoHeight;
  }
  
  public static int getTargetState(VideoView view)
  {
    return view.targetState;
  }
  
  public static MediaPlayer.OnCompletionListener getCompletionListener(VideoView view)
  {
    return view.completionListener;
  }
  
  public static MediaPlayer.OnErrorListener getErrorListener(VideoView view)
  {
    return view.errorListener;
  }
  
  public static Context getViewContext(VideoView view)
  {
    return view.context;
  }
  
  public static SurfaceHolder getSurfaceHolder(VideoView view)
  {
    return view.surfaceHolder;
  }
  
  public static void openVideoOf(VideoView view)
  {
    view.openVideo();
  }
  
  public static int getCurrentState(VideoView view)
  {
    return view.currentState;
  }
  
  public static MediaPlayer.OnPreparedListener getPreparedListener(VideoView view)
  {
    return view.preparedListener;
  }
  
  public static MediaPlayer getMediaPlayer(VideoView view)
  {
    return view.mediaPlayer;
  }
  
  public static MediaControllerView getMediaController(VideoView view)
  {
    return view.mediaController;
  }
  
  public static void updateOrientationOf(VideoView view)
  {
    view.updateOrientation();
  }
  
  public static int getSeekWhenPrepared(VideoView view)
  {
    return view.seekWhenPrepared;
  }
  
  public static int getVideoSarNum(VideoView view)
  {
    return view.videoSarNum;
  }
  
  public static int getVideoSarDen(VideoView view)
  {
    return view.videoSarDen;
  }
  
  public static int setVideoWidth(VideoView view, int videoWidth)
  {
    view.videoWidth = videoWidth;
    return videoWidth;
  }
  
  public static int setTargetState(VideoView view, int targetState)
  {
    view.targetState = targetState;
    return targetState;
  }
  
  public static int setVideoHeight(VideoView view, int videoHeight)
  {
    view.videoHeight = videoHeight;
    return videoHeight;
  }
  
  public static int setBufferPercentage(VideoView view, int bufferPercentage)
  {
    view.bufferPercentage = bufferPercentage;
    return bufferPercentage;
  }
  
  public static int setCurrentState(VideoView view, int currentState)
  {
    view.currentState = currentState;
    return currentState;
  }
  
  public static int setSeekWhenPrepared(VideoView view, int seekWhenPrepared)
  {
    view.seekWhenPrepared = seekWhenPrepared;
    return seekWhenPrepared;
  }
  
  public static int setVideoSarNum(VideoView view, int videoSarNum)
  {
    view.videoSarNum = videoSarNum;
    return videoSarNum;
  }
  
  public static int setVideoSarDen(VideoView view, int videoSarDen)
  {
    view.videoSarDen = videoSarDen;
    return videoSarDen;
  }
  
  public static SurfaceHolder setSurfaceHolder(VideoView view, SurfaceHolder surfaceHolder)
  {
    view.surfaceHolder = surfaceHolder;
    return surfaceHolder;
  }
  
  public final void attachMediaController()
  {
    // The link is made only when both the player and the controller exist. openVideo and
    // setMediaController both call this, so whichever of the two comes second makes the link.
    if ((this.mediaPlayer != null) && (this.mediaController != null)) {
      this.mediaController.setMediaPlayer(this);
    }
  }
  
  // Marks the player as failed when it no longer answers.
  public final void checkPlayerState()
  {
    try
    {
      // isPlaying is called only to provoke an exception: a player in a bad state, or a null
      // mediaPlayer, lands in the catch and sets state -1.
      this.mediaPlayer.isPlaying();
      return;
    }
    catch (Exception e)
    {
      this.currentState = -1;
    }
  }
  
  public final void initVideoView()
  {
    this.videoWidth = 0;
    this.videoHeight = 0;
    getHolder().addCallback(this.surfaceHolderCallback);
    getHolder().setType(3);
    setFocusable(true);
    setFocusableInTouchMode(true);
    // Focus is requested so that key and trackball events reach this view's handlers.
    requestFocus();
    this.currentState = 0;
    this.targetState = 0;
  }
  
  public final boolean isInPlaybackState()
  {
    checkPlayerState();
    // For example, right after openVideo the state is 1, so this returns false and start only
    // records targetState 3.
    return (this.mediaPlayer != null) && (this.currentState != -1) && (this.currentState != 0) && (this.currentState != 1);
  }
  
  public final void openVideo()
  {
    // Without both a Uri and a surface holder this returns with no state change, so it has to be
    // called again later; openVideoOf lets other classes do that.
    if ((this.videoUri == null) || (this.surfaceHolder == null)) {
      return;
    }
    try
    {
      // The player is not created here. It is taken from PlayerService after that service is
      // readied for video and its audio is detached, and reset clears whatever source it held
      // before.
      PlayerService.getInstance().prepareForVideo();
      PlayerService.getInstance().detachAudio();
      this.mediaPlayer = ((MediaPlayer)PlayerService.getPlayer());
      this.mediaPlayer.reset();
      setDataSourceWithFallback();
      this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
      this.mediaPlayer.setOnVideoSizeChangedListener(this.internalVideoSizeListener);
      // Setting -1 makes getDuration query the new source instead of returning the previous
      // video's length.
      this.duration = -1;
      this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
      this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
      this.mediaPlayer.setOnBufferingUpdateListener(this.internalBufferingListener);
      this.bufferPercentage = 0;
      this.mediaPlayer.setDisplay(this.surfaceHolder);
      this.mediaPlayer.setAudioStreamType(3);
      this.mediaPlayer.setScreenOnWhilePlaying(true);
      // prepareAsync returns at once. The state stays 1, and isInPlaybackState stays false, until
      // another class moves it on.
      this.mediaPlayer.prepareAsync();
      this.currentState = 1;
      attachMediaController();
      return;
    }
    catch (IOException e)
    {
      // Every failure while opening ends in setErrorState, which also reports through the internal
      // error listener.
      Log.w("VideoView", "Unable to open content: " + this.videoUri, e);
      setErrorState();
      return;
    }
    catch (IllegalArgumentException e)
    {
      Log.w("VideoView", "Unable to open content: " + this.videoUri, e);
      setErrorState();
      return;
    }
    catch (Exception e)
    {
      Log.w("VideoView", "Unable to use media player", e);
      setErrorState();
    }
  }
  
  public final void setDataSourceWithFallback()
    throws IOException
  {
    try
    {
      // If the player refuses the data source in its present state, it is reset and the call is
      // tried once more. A second failure propagates to openVideo's catch blocks.
      this.mediaPlayer.setDataSource(this.context, this.videoUri);
      return;
    }
    catch (IllegalStateException e)
    {
      this.mediaPlayer.reset();
      this.mediaPlayer.setDataSource(this.context, this.videoUri);
    }
  }
  
  public final void setErrorState()
  {
    this.currentState = -1;
    this.targetState = -1;
    // Reports what=1, extra=0 with whatever mediaPlayer holds. That may be the earlier player, or
    // null, if the failure came before the player was fetched.
    this.internalErrorListener.onError(this.mediaPlayer, 1, 0);
  }
  
  /**
   * Callers must make sure mediaController is non-null, and every caller in this class checks it
   * first.
   */
  public final void toggleMediaControl()
  {
    if (this.mediaController.isShowing())
    {
      this.mediaController.hide();
      return;
    }
    this.mediaController.show();
  }
  
  // Portrait for tall videos, landscape otherwise; sensor variants from API 9 on.
  public final void updateOrientation()
  {
    // For example, a 720x1280 video takes the portrait branch, while a 1280x720 or square video
    // goes landscape. The context must be a VideoActivity or the cast fails.
    if (this.videoWidth < this.videoHeight)
    {
      if (DeviceUtils.sdkVersion < 9)
      {
        ((VideoActivity)this.context).setRequestedOrientation(1);
      }
      else
      {
        ((VideoActivity)this.context).setRequestedOrientation(7);
      }
    }
    else if (DeviceUtils.sdkVersion < 9)
    {
      ((VideoActivity)this.context).setRequestedOrientation(0);
    }
    else
    {
      ((VideoActivity)this.context).setRequestedOrientation(6);
    }
  }
  
  @Override
  public int getBufferPercentage()
  {
    // Returns the stored percentage whenever a player exists, even before preparation finishes.
    if (this.mediaPlayer != null) {
      return this.bufferPercentage;
    }
    return 0;
  }
  
  @Override
  public int getCurrentPosition()
  {
    if (isInPlaybackState()) {
      return this.mediaPlayer.getCurrentPosition();
    }
    return 0;
  }
  
  @Override
  public int getDuration()
  {
    // Only a positive duration is cached, so a 0 or negative value from the player is queried
    // again on the next call. Outside playback the cache is reset to -1.
    if (isInPlaybackState())
    {
      if (this.duration > 0) {
        return this.duration;
      }
      this.duration = this.mediaPlayer.getDuration();
      return this.duration;
    }
    this.duration = -1;
    return this.duration;
  }
  
  @Override
  public boolean isPlaying()
  {
    return (isInPlaybackState()) && (this.mediaPlayer.isPlaying());
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back, volume, menu and call keys are left to the system.
    boolean handledKey = true;
    if ((keyCode == 4) || (keyCode == 24) || (keyCode == 25) || (keyCode == 82) || (keyCode == 5) || (keyCode == 6)) {
      handledKey = false;
    }
    // This block runs only with a ready player, a handled key and a controller. Every key except
    // the two toggle keys still goes on to super.onKeyDown afterwards.
    if ((isInPlaybackState()) && (handledKey) && (this.mediaController != null))
    {
      // Headset hook and play/pause toggle playback.
      if ((keyCode == 79) || (keyCode == 85))
      {
        // The play state is mirrored to the activity; the controller is shown while paused and
        // hidden while playing.
        if (this.mediaPlayer.isPlaying())
        {
          pause();
          ((VideoActivity)this.context).updatePlayState(false);
          this.mediaController.show();
        }
        else
        {
          start();
          ((VideoActivity)this.context).updatePlayState(true);
          this.mediaController.hide();
        }
        return true;
      }
      // Key 86 pauses only while the video is playing. Any other key reaching here, or 86 while
      // paused, just shows or hides the controller.
      if ((keyCode == 86) && (this.mediaPlayer.isPlaying()))
      {
        pause();
        ((VideoActivity)this.context).updatePlayState(false);
        this.mediaController.show();
      }
      else
      {
        toggleMediaControl();
      }
    }
    return super.onKeyDown(keyCode, event);
  }
  
  // Keeps the video's aspect ratio inside the measured bounds.
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // getDefaultSize takes the size the parent spec allows and falls back to the video size only
    // under an unspecified spec.
    int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
    int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
    if ((this.videoWidth > 0) && (this.videoHeight > 0))
    {
      // Cross-multiplying compares the two aspect ratios without division. For example, a
      // 1920x1080 video in 1080x1920 bounds gives 1920*1920 > 1080*1080, so height becomes
      // 1080*1080/1920 = 607 and width stays 1080; equal ratios keep both sizes.
      if (this.videoWidth * height > width * this.videoHeight) {
        height = this.videoHeight * width / this.videoWidth;
      } else if (this.videoWidth * height < width * this.videoHeight) {
        width = this.videoWidth * height / this.videoHeight;
      }
    }
    setMeasuredDimension(width, height);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // When PlayerService reports playback mode 1, the controls are refreshed before any show or
    // hide.
    if ((isInPlaybackState()) && (this.mediaController != null) && (PlayerService.getInstance().getPlaybackMode() == 1)) {
      this.mediaController.updateControls();
    }
    // A touch while the controller is hidden only shows it. Returning false means this view does
    // not take the rest of the gesture's events.
    if ((isInPlaybackState()) && (this.mediaController != null) && (!this.mediaController.isShowing()))
    {
      toggleMediaControl();
      return false;
    }
    if ((isInPlaybackState()) && (this.mediaController != null) && (this.mediaController.isShowing()))
    {
      // rawY is in screen pixels and is compared with the display height. For example, on a
      // 1920-pixel display with a 200-pixel controller, only touches above y 1720 hide it.
      float rawY = event.getRawY();
      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity)this.context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // Touches on the controller itself do not hide it.
      if (rawY < metrics.heightPixels - this.mediaController.getMCHeight()) {
        toggleMediaControl();
      }
    }
    return false;
  }
  
  @Override
  public boolean onTrackballEvent(MotionEvent event)
  {
    if ((isInPlaybackState()) && (this.mediaController != null)) {
      toggleMediaControl();
    }
    return false;
  }
  
  @Override
  public void pause()
  {
    // The player is paused only if it is playing, but targetState becomes 4 either way.
    if ((isInPlaybackState()) && (this.mediaPlayer.isPlaying()))
    {
      this.mediaPlayer.pause();
      this.currentState = 4;
    }
    this.targetState = 4;
  }
  
  public void releaseResources() {}
  
  @Override
  public void seekTo(int position)
  {
    // The position is stored whether or not the player could seek at this moment.
    if (isInPlaybackState()) {
      this.mediaPlayer.seekTo(position);
    }
    this.seekWhenPrepared = position;
  }
  
  public void setMediaController(MediaControllerView mediaController)
  {
    this.mediaController = mediaController;
    attachMediaController();
  }
  
  public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
  {
    this.completionListener = listener;
  }
  
  public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
  {
    this.errorListener = listener;
  }
  
  public void setVideoURI(Uri uri)
  {
    this.videoUri = uri;
    // A new source starts from position 0, and layout and drawing are requested again because the
    // video size may differ.
    this.seekWhenPrepared = 0;
    openVideo();
    requestLayout();
    invalidate();
  }
  
  @Override
  public void start()
  {
    // The player starts only when isInPlaybackState holds; otherwise only targetState 3 is
    // recorded.
    if (isInPlaybackState())
    {
      this.mediaPlayer.start();
      this.currentState = 3;
    }
    this.targetState = 3;
  }
  
  public void stopPlayback()
  {
    // This only clears screen-on and resets both states to 0; the player object itself is left in
    // place. Nothing happens when no player was ever fetched.
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.setScreenOnWhilePlaying(false);
      this.currentState = 0;
      this.targetState = 0;
    }
  }
}
