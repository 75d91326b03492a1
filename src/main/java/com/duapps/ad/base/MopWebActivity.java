/*
 * Shows an ad page full screen in a WebView and keeps the close icon hidden behind a countdown.
 * onCreate reads a URL or raw HTML and an AdData from the intent, takes countdown and skipSeconds
 * from the AdData, loads the page and posts the first tick. The main-thread handler then reposts a
 * tick every second until the count reaches zero, when the close icon replaces the number.
 * onDestroy drops any pending tick, and onKeyDown decides what the back key does.
 */
package com.duapps.ad.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.duapps.ad.AdData;
import com.duapps.ad.CommonUtils;
import com.duapps.ad.R;

public class MopWebActivity extends Activity {
    public int countdown = 0; //全局倒计时
    public int skipSeconds = 0; //大于0时屏蔽返回键
    public WebView webView;

    /**
     * Each what==0 message is one tick: while countdown is positive it shows the number,
     * decrements it and posts the next tick. A countdown of 3 shows 3, 2 and 1 one second apart,
     * and the fourth tick shows the close icon and stops rescheduling.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what == 0) {
                if(countdown > 0) {
                    closeIcon.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setText(String.valueOf(countdown--));
                    scheduleCountdown();

                } else {
                    closeIcon.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    closeButton.setText("");
                }
            }
        }
    };
    public TextView closeIcon;
    public TextView closeButton;
    public AdData adData;

    /**
     * Posts one tick a second ahead. It is called once from onCreate and then once by each
     * counting tick, so only one tick is pending at a time.
     */
    private void scheduleCountdown() {
        if(handler != null) {
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessageDelayed(message, 1000);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Window w = getWindow();
        // The title feature has to be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mop_web);
        webView = (WebView) findViewById(R.id.mop_webview);
        closeButton = (TextView) findViewById(R.id.mop_webview_close);
        closeIcon = (TextView) findViewById(R.id.mop_webview_close_iv);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra("qg_url");
        Parcelable mAdData = getIntent().getParcelableExtra("mAdData");
        if(mAdData != null) {
            adData = (AdData) mAdData;
        }

        // Without a page or ad data the countdown never starts and the close icon shows at once.
        if(!TextUtils.isEmpty(url) && adData != null) {
            countdown = adData.countdown;
            skipSeconds = adData.skipSeconds;
            try {
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                webView.setScrollContainer(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);

                WebSettings webSettings = webView.getSettings();
                webSettings.setUseWideViewPort(false);
                webSettings.setLoadWithOverviewMode(false);
                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDisplayZoomControls(false);

                webSettings.setAppCacheEnabled(false);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setBlockNetworkImage(false);
                // 开启 DOM storage API 功能
                webSettings.setDomStorageEnabled(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                //支持混合模式
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    webSettings.setTextZoom(100);
                }

                webView.setWebViewClient(new WebViewClient());

                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setAllowContentAccess(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

                // Text that CommonUtils.isUrl rejects is loaded as HTML markup, with a fixed base
                // URL that relative links resolve against.
                if(CommonUtils.isUrl(url)) {
                    webView.loadUrl(url);
                } else {
                    //这个格式支持在html源码中包含javascript script并能够执行
                    webView.loadDataWithBaseURL("http://duapps/", url, "text/html", "UTF-8", null);
                }
                // An exception above skips this call, so no countdown runs.
                scheduleCountdown();
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            closeIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null) {
            // Removing every pending tick stops the handler from touching this activity's views
            // after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if(webView != null) {
            webView.clearCache(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page's own history. skipSeconds is only set in onCreate, so once it
        // is positive every other key press is reported as unhandled and never reaches the default
        // handling, for the life of the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return skipSeconds > 0 ? false : super.onKeyDown(keyCode, event);
    }

}
