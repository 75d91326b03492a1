package adview

import com.google.android.gms.ads.VideoController

/** Video lifecycle callbacks of a list native ad; the list reacts to none of the video events. */
class AdVideoCallbacks : VideoController.VideoLifecycleCallbacks()
