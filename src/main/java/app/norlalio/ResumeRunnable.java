package app.norlalio;

/**
 * Posted 500 ms after a floating-window type change (app.ui.DelayedAction): the web player was
 * told not to pause while its view left and re-entered the window; this lets it pause again.
 */
public final class ResumeRunnable implements Runnable {
    public final FloatingPlayer player;
    public final int kind;

    public ResumeRunnable(FloatingPlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WebPlayerView webPlayerView = this.player.getWebPlayerView();
        if (webPlayerView != null) {
            webPlayerView.setPreventPausing(false);
        }
    }
}
