/*
 * Displays an HTML interstitial ad full screen by moving a shared, already prepared WebView into
 * this activity's layout. launch stores the ad's real source under the position id and starts the
 * activity with only that id in the intent. onCreate looks the ad up through AdManager and
 * finishes unless it is an HtmlNativeAd. Otherwise it places a close button and two shadow views
 * around the WebView, reports the impression and broadcasts that the ad is showing. onDestroy
 * reports the close, releases the holder and broadcasts the dismissal, while onPause and onResume
 * pass the lifecycle on to the WebView.
 */
package com.duapps.ad.interstitial.htmlInterstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duapps.ad.AdData;
import com.duapps.ad.AdManager;
import com.duapps.ad.BroadcastAction;
import com.duapps.ad.CommonUtils;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.HtmlAdHolder;
import com.duapps.ad.HtmlNativeAd;
import com.duapps.ad.AdTracker;
import com.duapps.ad.R;
import com.duapps.ad.entity.strategy.NativeAd;

/**
 * webView 全屏模式
 */
public class HtmlIsActivity extends Activity {

    public NativeAd mNativeAd;
    public HtmlAdHolder htmlAdView;
    public AdData data;
    public Context appContext;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * this activity.
     */
    public static void launch(Context context, int posId, DuNativeAd duNativeAd) {
        AdManager.getInstance().putRealSource(posId, duNativeAd.getRealSource());
        Intent intent = new Intent(context, HtmlIsActivity.class);
        intent.putExtra("pid", posId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public int posId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_html);

        int currentApi = Build.VERSION.SDK_INT;
        // Portrait is forced on every API level except 26 and 27, where the orientation is left
        // alone.
        if(currentApi > 25 && currentApi < 28) {

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        appContext = getApplicationContext();
        boolean isHtmlTheme = false;
        Intent intent = getIntent();
        if(intent != null) {
            posId = intent.getIntExtra("pid", 0);
        }

        // A pid of 0 means the extra was missing, so no ad is looked up and the activity finishes
        // below.
        if(posId != 0) {
            mNativeAd = AdManager.getInstance().getNativeAd(posId);
            if(mNativeAd instanceof HtmlNativeAd) {
                isHtmlTheme = true;
                HtmlNativeAd htmlNativeAd = (HtmlNativeAd) mNativeAd;
                data = htmlNativeAd.adData;
            }
        }

        if(!isHtmlTheme) {
            finish();
            return;
        }
        htmlAdView = HtmlAdHolder.getInstance();
        ViewGroup parentView = (ViewGroup) findViewById(R.id.parent_view);
        // The WebView comes from the HtmlAdHolder singleton. Its id is set so that the close
        // button's rules can anchor to it, and the cast below requires parent_view to hand out
        // RelativeLayout params.
        WebView adHtmlView = htmlAdView.adView.webView;
        parentView.addView(adHtmlView);
        adHtmlView.setId(0xff0005);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adHtmlView.getLayoutParams();
        //居中
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView adCloseView = new ImageView(appContext);
        Drawable closeDraw = getResources().getDrawable(R.drawable.close_dark);
        adCloseView.setImageDrawable(closeDraw);
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParam.addRule(RelativeLayout.ALIGN_TOP, adHtmlView.getId());
        closeParam.addRule(RelativeLayout.ALIGN_RIGHT, adHtmlView.getId());
        adCloseView.setLayoutParams(closeParam);

        View adHtmlShadow = new View(appContext);
        adHtmlShadow.setId(0xff0006);
        // The white rounded backing is 13dp wider and taller than the WebView and shares its
        // center, which leaves about 6.5dp of border on each side. At a density of 2, a 600 by 500
        // px view gets a 626 by 526 px backing with 10 px corners.
        int shadowWidth = params.width + CommonUtils.dipToPx(appContext, 13);
        int shadowHeight = params.height + CommonUtils.dipToPx(appContext, 13);
        RelativeLayout.LayoutParams adHtmlShadowParam = new RelativeLayout.LayoutParams(shadowWidth, shadowHeight);
        adHtmlShadowParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        adHtmlShadow.setLayoutParams(adHtmlShadowParam);
        int shadowRadius = CommonUtils.dipToPx(appContext,5);
        // The eight values are x and y radius pairs, one pair for each of the four corners.
        float[] outerR = new float[] {
            shadowRadius, shadowRadius, shadowRadius, shadowRadius,
            shadowRadius, shadowRadius, shadowRadius, shadowRadius};// 左上 右上 右下 左下
        RoundRectShape shapDrawable = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shapDrawable);
        ShapeDrawable sd2 = drawable;
        Paint paint = sd2.getPaint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        adHtmlShadow.setBackgroundDrawable(sd2);
        View adHtmlWeakShadow = new View(appContext);
        int shadowWeakWidth = adHtmlShadowParam.width;
        int shadowWeakHeight = CommonUtils.dipToPx(appContext,16);
        RelativeLayout.LayoutParams adHtmlWeakShadowParam = new RelativeLayout.LayoutParams(shadowWeakWidth, shadowWeakHeight);
        // The negative top margin tucks 11dp of this 16dp strip under the backing. The other 5dp
        // shows beneath it as a shadow that fades from black at alpha 0x50 to fully transparent.
        adHtmlWeakShadowParam.topMargin = CommonUtils.dipToPx(appContext,-11);
        adHtmlWeakShadowParam.addRule(RelativeLayout.CENTER_HORIZONTAL); //居中
        adHtmlWeakShadowParam.addRule(RelativeLayout.BELOW, adHtmlShadow.getId());
        adHtmlWeakShadow.setLayoutParams(adHtmlWeakShadowParam);
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
            0x50000000, 0x00000000 });
        grad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        grad.setCornerRadius(CommonUtils.dipToPx(appContext,10));
        adHtmlWeakShadow.setBackgroundDrawable(grad);
        // Insertion order sets drawing order. The close button is appended on top, and each insert
        // at index 0 goes to the bottom. From back to front this gives the strip, the backing, the
        // WebView and the close button.
        parentView.addView(adCloseView);
        parentView.addView(adHtmlShadow, 0);
        parentView.addView(adHtmlWeakShadow, 0);
        //统计
        AdTracker.reportShow(appContext, data);
        //展示后回调
        Intent adPresentIntent = new Intent(BroadcastAction.INTERSTITIAL_AD_PRESENT.forPid(posId));
        // The action is scoped to posId, and LocalBroadcastManager delivers the broadcast only
        // inside this app's process. Receivers use the ad id and log id to match it to their ad.
        adPresentIntent.putExtra("adid", mNativeAd.getId());
        adPresentIntent.putExtra("logid", data.logId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(adPresentIntent);

    }

    @Override
    public void onDestroy() {
        //统计
        if(data != null) {
            AdTracker.reportClose(appContext, data);
        }
        if(htmlAdView != null) {
            htmlAdView.release();
        }
        // An activity that finished early in onCreate has no data, so it sends no close report and
        // no dismissal.
        if(posId != 0 && mNativeAd != null && data != null) {
            //关闭后回调
            Intent adDismissIntent = new Intent(BroadcastAction.INTERSTITIAL_AD_DISMISSED.forPid(posId));
            adDismissIntent.putExtra("adid", mNativeAd.getId());
            adDismissIntent.putExtra("logid", data.logId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(adDismissIntent);
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The holder owns the WebView, so it is paused and resumed together with this activity.
        htmlAdView.adView.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        htmlAdView.adView.webView.onResume();
    }
}
