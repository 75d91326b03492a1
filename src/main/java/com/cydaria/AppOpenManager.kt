/*
 * Keeps a reference to the activity most recently started or resumed, by registering itself for
 * the application's activity callbacks and as an observer of the process lifecycle when
 * constructed. The reference is dropped only when that same activity instance is destroyed;
 * appOpenAd and isShowingAd are not read or written here.
 */
package com.cydaria

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import app.ui2.AppOpenAdCallback

import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenManager(myApplication: BaseApplication) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Updated on every start and resume, so it holds whichever activity last reached the front; it
     * is nullable because onActivityDestroyed clears it.
     */
    var currentActivity: Activity? = null
    var appOpenAd: AppOpenAd? = null
    var isShowingAd = false

    init {
        AppOpenAdCallback(this)
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Clears the reference only when the stored activity is the one destroyed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) {
            currentActivity = null
        }
    }
}
