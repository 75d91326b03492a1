/*
 * A WebView subclass that posts an ExpandTimerEvent whenever the soft keyboard connects or a key
 * event arrives, and forces JavaScript on whenever a chrome client is set. Before every load it
 * adds, once per instance, a JavaScript bridge named "_VideoEnabledWebView"; a page script calling
 * its notifyVideoEnd makes the stored VideoChromeClient hide its custom view on the main thread.
 * The navigation helpers run javascript: URLs that click page buttons by their title attribute, or
 * play and pause the first video element.
 */
package com.cydaria.gui.mediabrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cydaria.events.ExpandTimerEvent;
import com.cydaria.utils.StorageUtils;

import java.util.Map;

public class VideoEnabledWebView extends WebView {

    private static final String TAG = "VideoEnabledWebView";

    private VideoChromeClient chromeClient;
    /**
     * Set after the first bridge registration so later loads do not add the same interface again.
     */
    private boolean videoEndListenerAdded = false;

    /**
     * Returns a plain BaseInputConnection with fullEditor false instead of the WebView's own
     * connection; the event is posted before the connection is handed to the keyboard.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        StorageUtils.postEvent(new ExpandTimerEvent());
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        StorageUtils.postEvent(new ExpandTimerEvent());
        return super.dispatchKeyEvent(event);
    }

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        getSettings().setJavaScriptEnabled(true);

        // Only a VideoChromeClient is remembered; any other client is still installed, but
        // chromeClient keeps its earlier value, possibly null.
        if (client instanceof VideoChromeClient) {
            this.chromeClient = (VideoChromeClient) client;
        }

        super.setWebChromeClient(client);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // The bridge is registered before handing off to the superclass so the page being loaded
        // can reach it; each load override follows the same order.
        addVideoEndInterface();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        addVideoEndInterface();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        addVideoEndInterface();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        addVideoEndInterface();
        super.loadUrl(url, additionalHttpHeaders);
    }

    private void addVideoEndInterface() {
        if (!videoEndListenerAdded) {
            // Anonymous bridge object; only methods marked @JavascriptInterface are callable from
            // page scripts.
            addJavascriptInterface(new Object() {
                                       @JavascriptInterface
                                       public void notifyVideoEnd() {
                                           // WebView calls bridge methods on a background thread,
                                           // so the hide call is posted to the main looper, where
                                           // view changes are allowed.
                                           new Handler(Looper.getMainLooper()).post(new Runnable() {
                                               @Override
                                               public void run() {
                                                   // chromeClient is null until a VideoChromeClient has
                                                   // been passed to setWebChromeClient, in which case
                                                   // the end notice is dropped.
                                                   if (chromeClient != null) {
                                                       chromeClient.onHideCustomView();
                                                   }
                                               }
                                           });
                                       }
                                   }
                    , "_VideoEnabledWebView");
            videoEndListenerAdded = true;
        }
    }

    /* Navigation */

    public void playNextVideo() {
        // A javascript: URL runs the script in the current page; it also passes through the
        // loadUrl override, so the bridge gets registered if it was not yet. If no element has
        // this title, the script fails inside the page and nothing changes on the Java side.
        loadUrl("javascript:document.querySelector('[title=\"Next video\"]').click()");
    }

    public void playPreviousVideo() {
        loadUrl("javascript:document.querySelector('[title=\"Previous video\"]').click()");
    }

    public void playAll() {
        // Two separate scripts: the first starts the first video element on the page, the second
        // clicks the "Play all" control.
        loadUrl("javascript:document.getElementsByTagName(\"video\")[0].play()");
        loadUrl("javascript:document.querySelector('[title=\"Play all\"]').click()");
    }

    public void pauseVideo() {
        // Only the first video element, index 0, is paused; others on the page keep playing.
        loadUrl("javascript:document.getElementsByTagName(\"video\")[0].pause()");
    }
}
