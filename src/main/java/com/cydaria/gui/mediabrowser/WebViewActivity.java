/*
 * An activity that shows a page from the intent extra "url" in a VideoEnabledWebView. It builds a
 * VideoChromeClient over the non-video and video layouts, and a fullscreen listener on that client
 * sets or clears the window's fullscreen and keep-screen-on flags and the system UI visibility.
 * Link clicks stay inside the same view, WebView state is saved into and restored from the
 * instance bundle, and pause and resume are forwarded to the WebView by reflection. Back presses
 * go first to the chrome client, then to the page history, then to the default activity handling.
 */
package com.cydaria.gui.mediabrowser;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import freemusic.player.R;

import java.lang.reflect.InvocationTargetException;

public class WebViewActivity extends Activity {

    private VideoEnabledWebView webView;
    private VideoChromeClient chromeClient;

    /** ========================================== **/
    // Activity methods
    /** ========================================== **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.web_view);

        webView = (VideoEnabledWebView) findViewById(R.id.webView);

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

        // The empty onProgressChanged override replaces whatever progress handling
        // VideoChromeClient has with nothing.
        chromeClient = new VideoChromeClient(nonVideoLayout, videoLayout, null, webView) {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                    }
        };

        chromeClient.setFullscreenListener(new VideoChromeClient.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                // Entering fullscreen ORs both flags in and leaving ANDs their complements, so
                // only these two bits change and any other window flags are kept.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    // SYSTEM_UI_FLAG_LOW_PROFILE and setSystemUiVisibility exist from API 14, so
                    // older devices only get the window flags.
                    if (Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    if (Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        // Set after the listener is attached; the VideoEnabledWebView override also enables
        // JavaScript and keeps this client for the video-end bridge.
        webView.setWebChromeClient(chromeClient);

        // Keep all navigation inside this web view
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link in this view instead of
                // opening another app.
                view.loadUrl(url);
                return true;
            }
        });

        Bundle intentExtras = getIntent().getExtras();
        // Load a page
        webView.getSettings().setJavaScriptEnabled(true);
        if (intentExtras != null) {
            String url = intentExtras.getString("url");
            // With a saved bundle, onRestoreInstanceState restores the WebView's own state, so
            // loading the URL again would replace the restored page.
            if (savedInstanceState == null && url != null) {
                webView.loadUrl(url);
            }
        }
    }

    /** ========================================== **/
    // Video View methods
    /** ========================================== **/

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView writes its back/forward list into the same bundle that
        // onRestoreInstanceState later reads.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Notify the web view that the containing Activity is pausing
        try {
            // Looks up and calls WebView.onPause with no arguments; any reflection failure is
            // swallowed so the activity still pauses normally.
            Class
                    .forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException ignored) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Notify the web view that the containing Activity is resuming
        try {
            // Same reflective pattern as onPause, calling WebView.onResume; failures are ignored.
            Class
                    .forName("android.webkit.WebView")
                    .getMethod("onResume", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException ignored) {

        }
    }

    @Override
    public void onBackPressed() {
        // When handleBackPress returns true the chrome client has used the press, and neither the
        // page history nor the activity sees it.
        if (!chromeClient.handleBackPress()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }
}
