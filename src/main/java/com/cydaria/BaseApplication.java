/*
 * Application base that starts the app's shared services and keeps process-wide state in static
 * fields. The constructor publishes the instance to AppHolder and AppUtils. onCreate then creates
 * the app-open ad manager, builds and connects the billing client, launches a background check of
 * the library database, sets the analytics instance and registers for process lifecycle events.
 * Those events drive onStart and onStop, which track whether the app is stopped and, on newer
 * Android, move the player service back to the foreground. Subclasses supply the theme, name, tab
 * positions and initialization.
 */
package com.cydaria;

import app.util2.ThreadPools;

import android.app.Dialog;
import android.app.Service;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import app.ui.handlers.AppHolder;
import app.ui.handlers.AppTheme;

import com.cydaria.yt.YouTubePlayList;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.util.HashMap;
import java.util.List;

import app.playback.PlayerBridge;

import session.SessionManager;

import app.billing.BillingHelper;
import app.billing.BillingSetupListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

public abstract class BaseApplication extends MultiDexApplication implements DefaultLifecycleObserver {
   /**
    * Shared logger; its calls do nothing until onCreate has set analytics.
    */
   public static final BaseApplication.AnalyticsLogger analyticsHelper = new BaseApplication.AnalyticsLogger();
   public static boolean adsEnabled = true;
   // Remote config (app.download.fetchRemoteConfig): set once it is fetched or reused; its "lpw" switch.
   public static boolean isSearching;
   public static boolean firstStart;
   public static boolean restarted;
   public static boolean firstLaunch = true;
   public static volatile boolean initStarted;
   public static volatile boolean initFinished;
   public static boolean playerOpened;
   public static boolean dialogShown;
   public static FirebaseAnalytics analytics;
   public static Dialog loadingDialog = null;
   public static MainActivity mainActivity = null;
   /**
    * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
    * posts them.
    */
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   /** True until the paywall first opens MainActivity in this process; that opening carries the extra Source=Paywall. */
   public static boolean isPaywallSourcePending = true;
   /** False while a paywall opening is in progress (AppHelpers.showPaywall); set back when it fails. */
   public static boolean paywallReady = true;
   public static HashMap<String, List<YouTubePlayList>> playListCache = new HashMap();
   public static boolean premiumEnabled = true;
   public static PopupMenu toolbar = null;
   public final String logTag = "BaseApplication";
   public SessionManager sessionManager;
   /**
    * Set by the process lifecycle: true after onStop, false after onStart. It is volatile, so
    * reads on other threads see the latest write.
    */
   public volatile boolean isStopped = false;

   public BaseApplication() {
      // Published here rather than in onCreate, so code that runs during onCreate can already
      // reach the instance.
      AppHolder.instance = this;
      app.util.AppUtils.INSTANCE.setApp(this);
   }

   public static FirebaseAnalytics getAnalytics() {
      return analytics;
   }

   public static MainActivity getMainActivity() {
      return mainActivity;
   }

   public static void setToolbar(PopupMenu toolbar) {
      BaseApplication.toolbar = toolbar;
   }

   public abstract AppTheme getAppSettings();

   public abstract String getAppName();

   /** Address of the remote config (app.download.fetchRemoteConfig); where the hidden one is empty, the stand-in server. */
   public String getConfigUrl() {
      return app.download.AppConfig.serverAddress(app.download.Codec.decode(""));
   }

   public abstract int[] getTabPositions();

   public abstract void initialize();

   /** Queries the stored subscriptions again; BillingHelper verifies each purchase found. */
   public void checkPurchases() {
      BillingClient client = BillingHelper.INSTANCE.getBillingClient();
      // Without a billing client nothing is queried. The callback hands each purchase in the
      // returned list to verifyPurchase.
      if (client != null) {
         client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                 (result, purchases) -> {
                    for (Purchase purchase : purchases) {
                       BillingHelper.INSTANCE.verifyPurchase(purchase);
                    }
                 });
      }
   }

   public final void a() {
   }

   public final void d() {
   }

   public final void f() {
   }

   public void onCreate() {
      super.onCreate();
      // The manager registers itself for activity callbacks and process lifecycle events in its
      // own constructor, so no reference to it is kept here.
      new AppOpenManager(this);
      BillingClient billingClient = BillingClient.newBuilder(this).setListener(BillingHelper.INSTANCE.getPurchasesUpdatedListener()).enablePendingPurchases().build();
      // Stored before startConnection, so the client can already be fetched from BillingHelper
      // while the connection is being set up.
      BillingHelper.INSTANCE.setBillingClient(billingClient);
      billingClient.startConnection(new BillingSetupListener());
      // Runs OnCreateCoroutine on ThreadPools.dispatcher without waiting, so onCreate carries on
      // while the database check runs.
      BuildersKt.launch(GlobalScope.INSTANCE, ThreadPools.dispatcher, CoroutineStart.DEFAULT, new OnCreateCoroutine(null));
      // Until this line runs, getAnalytics returns null and AnalyticsLogger drops every event.
      analytics = FirebaseAnalytics.getInstance(this);
      // Registers this class for process-wide start and stop, which is what calls onStart and
      // onStop below.
      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
   }

   public final void onDestroy(LifecycleOwner owner) {
   }

   public final void onStart(LifecycleOwner owner) {
      this.isStopped = false;
      // getForegroundServiceType is read only from API 31 on; on older versions, coming to the
      // foreground changes nothing but isStopped.
      if (Build.VERSION.SDK_INT >= 31) {
         Service service = PlayerBridge.INSTANCE.getPlayerService();
         boolean checker = true;
         // getForegroundServiceType returns 0 for a service that is not in the foreground.
         // Example: no service, or one that reports a nonzero type, leaves checker false and skips
         // the restart.
         if (service == null || service.getForegroundServiceType() != 0) {
            checker = false;
         }

         // A running player service without a foreground type is moved to the foreground again.
         if (checker) {
            PlayerBridge.INSTANCE.startForeground(PlayerBridge.INSTANCE.getPlayerService());
         }
      }

   }

   public final void onStop(LifecycleOwner owner) {
      this.isStopped = true;
   }

   public static final class AnalyticsLogger {
      public final void logEvent(String eventName, String[][] params) {
         if (BaseApplication.getAnalytics() != null) {
            Bundle bundle = new Bundle();
            boolean isEmpty;
            // A null or zero-length params array, or an empty first row, leaves the bundle empty.
            // The event is still logged, just without parameters.
            if (params != null && params.length != 0) {
               isEmpty = false;
            } else {
               isEmpty = true;
            }

            // Each row holds a parameter name followed by its value.
            if (!isEmpty && params[0].length != 0) {
               // Example: {{"screen","home"},{"tab","2"}} puts screen=home and tab=2 into the
               // bundle. Each row needs at least two entries, or reading index 1 throws. Entries
               // after the second are ignored, and a repeated name keeps the last value.
               for (int index = 0; index < params.length; ++index) {
                  bundle.putString(params[index][0], params[index][1]);
               }
            }

            FirebaseAnalytics firebaseAnalytics = BaseApplication.getAnalytics();
            Intrinsics.checkNotNull(firebaseAnalytics);
            // Throws NullPointerException when eventName is null, before anything is sent.
            Intrinsics.checkNotNull(eventName);
            firebaseAnalytics.logEvent(eventName, bundle);
         }

      }
   }
}
