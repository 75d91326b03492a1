/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served here: no ad is ever loaded (no fill). */
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {}

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
