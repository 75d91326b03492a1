/*
 * Reacts to the sliding player panel. While the panel slides and a video track plays, it either
 * moves the floating player between containers or reports the video's screen rectangle to the
 * player bridge, stopping playback in some layouts, and then hides the cover-art bar. Every slide
 * also updates control visibility. When the panel settles, the status bar colour and the drawer
 * lock follow the new state, and the activity is told.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.download.AppInfo;
import app.download.DispatcherHolder;
import app.download.UiUtil;
import app.playback.PlayerBridge;
import app.util.AppHelpers;
import freemusic.player.R;

import java.util.Objects;

public final class PlayerPanelListener implements SlidingUpPanelLayout.PanelSlideListener {

    public final MainActivity activity;

    @Override
    public final void onPanelSlide(View panel, float slideOffset) {
        // True below the midpoint: 0.3 counts as collapsing, while 0.7, and exactly 0.5, count as
        // expanding.
        boolean collapsingDirection = slideOffset < 0.5;
        DispatcherHolder dispatcherHolder = DispatcherHolder.INSTANCE;
        PlayerBridge playerBridge = PlayerBridge.INSTANCE;
        // A track counts as video if the dispatcher marks its URI as a video source or the URI has
        // a video file extension; other tracks go straight to the controls update.
        if (dispatcherHolder.isVideoSource(playerBridge.currentTrackUri()) || AppHelpers.isVideoExtension(playerBridge.currentTrackUri())) {
            if (activity.floatingPlayerLayout != null && Options.pip) {
                // Collapsing passes the small cover-art container first, with the other three
                // containers in the array; expanding swaps the two fragment containers.
                if (collapsingDirection) {
                    PlayerFragment playerFragment = activity.playerFragment;
                    activity.moveFloatingPlayer(playerFragment.getSmallCoverArtContainer(), new ViewGroup[]{
                            activity.playerFragment.getFloatingPlayerContainer(), activity.fullscreenHolder, activity.powerSaverContainer});
                } else {
                    PlayerFragment playerFragment = activity.playerFragment;
                    activity.moveFloatingPlayer(playerFragment.getFloatingPlayerContainer(), new ViewGroup[]{
                            activity.playerFragment.getSmallCoverArtContainer(), activity.fullscreenHolder, activity.powerSaverContainer});
                }
            } else if (collapsingDirection) {
                // If the cover-art bar is missing, the array stays zero, so the rectangle starts
                // at 0,0; its size comes from the activity's pipY and pipX fields.
                int[] locations = new int[2];
                ImageView thumbnail = activity.playerFragment.getCoverArtBar();
                if (thumbnail != null) {
                    thumbnail.getLocationOnScreen(locations);
                }
                int left = locations[0];
                int top = locations[1];
                playerBridge.updateDisplayRect(left, top, activity.pipY, activity.pipX);
            } else {
                ViewAnimator animator = activity.playerFragment.getViewFlipper();
                // Playback stops instead of the video being resized when the flipper is missing or
                // shows any child other than 0.
                if (animator != null && animator.getDisplayedChild() == 1) {
                    playerBridge.stopPlayback();
                } else {
                    animator = activity.playerFragment.getViewFlipper();
                    if (animator != null && animator.getDisplayedChild() == 0) {
                        int[] viewCoords = new int[2];
                        View coverPager = activity.playerFragment.getSwipeTrackPager();
                        // Prefers the pager page tagged with the current playback state; without
                        // one, the flipper's own position is used.
                        View pageView = coverPager != null ? coverPager.findViewWithTag(playerBridge.playbackState()) : null;
                        if (pageView != null) {
                            pageView.getLocationOnScreen(viewCoords);
                        } else {
                            View v = activity.playerFragment.getViewFlipper();
                            if (v != null) {
                                v.getLocationOnScreen(viewCoords);
                            }
                        }
                        // Online tracks pass the width scaled by the aspect ratio, then the width.
                        // Other tracks pass height, then width.
                        if (dispatcherHolder.isVideoSource(playerBridge.currentTrackUri())) {
                            int left = viewCoords[0];
                            int top = viewCoords[1];
                            ViewAnimator viewAnimator = activity.playerFragment.getViewFlipper();
                            // For example, a flipper 1080 wide with aspectRatio 0.5625 gives 607
                            // after truncation, followed by 1080; a missing flipper gives 0 for
                            // both.
                            int width = (int) ((viewAnimator != null ? viewAnimator.getWidth() : 0) * activity.aspectRatio);
                            ViewAnimator widthAnimator = activity.playerFragment.getViewFlipper();
                            playerBridge.updateDisplayRect(left, top, width,
                                    widthAnimator != null ? widthAnimator.getWidth() : 0);
                        } else {
                            int left = viewCoords[0];
                            int top = viewCoords[1];
                            ViewAnimator viewAnimator = activity.playerFragment.getViewFlipper();
                            int height = viewAnimator != null ? viewAnimator.getHeight() : 0;
                            ViewAnimator widthAnimator = activity.playerFragment.getViewFlipper();
                            playerBridge.updateDisplayRect(left, top, height,
                                    widthAnimator != null ? widthAnimator.getWidth() : 0);
                        }
                    } else {
                        playerBridge.stopPlayback();
                    }
                }
            }
            // Runs after every video branch, whether or not the floating player was moved.
            ImageView imageView = activity.playerFragment.getCoverArtBar();
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        // Runs for every track, video or not.
        activity.playerFragment.updateControlsVisibility(collapsingDirection);
    }

    @Override
    public final void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        if (AppInfo.isCommon) {
            Objects.toString(newState);
        }
        boolean isCollapsed = newState == SlidingUpPanelLayout.PanelState.COLLAPSED;
        boolean isExpanded = newState == SlidingUpPanelLayout.PanelState.EXPANDED;
        PlayerFragment playerFragment = activity.playerFragment;
        int statusBarColorPlaying = playerFragment.getStatusBarColor();
        // A value of -1 means the fragment has no colour, and the status bar is then left
        // unchanged.
        if (statusBarColorPlaying != -1) {
            UiUtil.INSTANCE.setStatusBarColor((AppCompatActivity) activity, isExpanded ? statusBarColorPlaying : activity.getResources().getColor(R.color.primaryDark));
        }
        DrawerLayout drawerLayout = activity.drawerLayout;
        // In DrawerLayout, 1 is locked closed and 0 is unlocked, so the drawer can open only while
        // the panel is fully collapsed, not while it is expanded or being dragged.
        drawerLayout.setDrawerLockMode(!isCollapsed ? 1 : 0);
        // Forwarded after the status bar and drawer changes above.
        activity.onPanelStateChanged(newState);
    }

    public PlayerPanelListener(MainActivity activity) {
        this.activity = activity;
    }
}
