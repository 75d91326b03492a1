package com.cydaria;

import app.download.AppUtils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import handlers.FullScreenCallback;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.billing.BillingHelper;

/**
 * Keeps the activity in front in currentActivity and observes the process lifecycle. The field is
 * set on start and resume, and cleared when the activity it holds is destroyed.
 */
public final class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
   public AppOpenAd appOpenAd = null;
   public Activity currentActivity;
   public boolean inBackground;

   public AppOpenManager(BaseApplication myApplication) {
      // Load callback for app-open ads; no load request is made with it here.
      new AppOpenAd.AppOpenAdLoadCallback() {
         public void onAdLoaded(AppOpenAd ad) {
            AppOpenManager.this.appOpenAd = ad;
            // The ad is shown only if the app is not in the background, the main activity and its
            // floating player view exist and are alive and visible, and the user is not premium.
            // Otherwise it is only stored in appOpenAd.
            if (!AppOpenManager.this.inBackground && BaseApplication.getMainActivity() != null && BaseApplication.getMainActivity().floatingPlayerLayout != null && AppUtils.INSTANCE.isActivityAlive(BaseApplication.getMainActivity()) && AppUtils.INSTANCE.isActivityVisible() && !BillingHelper.INSTANCE.getSubscribed()) {
               // The content callback is set before show() so that full-screen events reach this
               // manager.
               ad.setFullScreenContentCallback(new FullScreenCallback(AppOpenManager.this));
               if (AppOpenManager.this.currentActivity != null) {
                  Activity activity = AppOpenManager.this.currentActivity;
                  // The activity the ad shows on is checked separately from the main activity
                  // above.
                  if (AppUtils.INSTANCE.isActivityAlive(activity)) {
                     ad.show(AppOpenManager.this.currentActivity);
                  }
               }
            }

         }

         public void onAdFailedToLoad(LoadAdError loadAdError) {
         }
      };
      // Both registrations keep this instance reachable, although the caller does not store it.
      myApplication.registerActivityLifecycleCallbacks(this);
      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
   }

   public void onActivityCreated(Activity activity, Bundle bundle) {
   }

   public void onActivityDestroyed(Activity activity) {
      if (this.currentActivity == activity) {
         this.currentActivity = null;
      }
   }

   public void onActivityPaused(Activity activity) {
   }

   public void onActivityResumed(Activity activity) {
      this.currentActivity = activity;
   }

   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   public void onActivityStarted(Activity activity) {
      this.currentActivity = activity;
   }

   public void onActivityStopped(Activity activity) {
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public void onStart() {
      // Back in the foreground: the app-open policy (remote config "aci la") asks for its ad.
      MainActivity main = BaseApplication.getMainActivity();
      if (main != null && main.autoAdPolicy != null) main.autoAdPolicy.ensureLoaded();
   }
}
