/*
 * WebView client for the lyrics activity. It records each URL the page navigates to. When a page
 * becomes visible or finishes loading, it passes the URL to LyricsActivity.handlePageUrl and
 * dismisses the progress dialog. After a translate page finishes, the text between "&tl=" and the
 * next "&" is passed to LyricsActivity.setQuery if it holds any non-whitespace character.
 */
package app.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydaria.components.LyricsActivity;

import app.download.UiUtil;
import kotlin.jvm.internal.Intrinsics;

public final class LyricsWebViewClient extends WebViewClient {
    public final LyricsActivity activity;

    public LyricsWebViewClient(LyricsActivity lyricsActivity) {
        this.activity = lyricsActivity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageCommitVisible(WebView webView, String str) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(str, "url");
        super.onPageCommitVisible(webView, str);
        // Both this callback and onPageFinished dismiss the progress dialog, so whichever fires
        // first hides it.
        LyricsActivity.handlePageUrl(this.activity, str);
        UiUtil.Companion.dismissDialog(this.activity.progressDialog);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        LyricsActivity lyricsActivity = this.activity;
        int i = LyricsActivity.sourceFlag;
        if (lyricsActivity.isTranslateUrl(str)) {
            String str2;
            // value of the "tl" query parameter
            int start = h8.k_2.G(str, "&tl=", 0, false, 4);
            // A found start is moved past the four characters of "&tl=", so the value begins right
            // after the equals sign.
            if (start != -1) {
                start += 4;
            }
            if (start > -1) {
                // For example, ...&tl=de&sl=en yields "de", and ...&tl=fr at the end yields "fr".
                int end = h8.k_2.G(str, "&", start, false, 4);
                // "tl" may be the last parameter of the URL
                str2 = str.substring(start, end != -1 ? end : str.length());
                Intrinsics.checkNotNullExpressionValue(str2, "this as java.lang.String…ing(startIndex, endIndex)");
            } else {
                str2 = "";
            }
            // Finds the first non-whitespace character. An empty or blank value leaves i2 at -1,
            // which skips setQuery.
            int i2 = 0;
            while (true) {
                if (i2 >= str2.length()) {
                    i2 = -1;
                    break;
                }
                char charAt = str2.charAt(i2);
                if (!Character.isWhitespace(charAt)) {
                    break;
                } else {
                    i2++;
                }
            }
            if (i2 != -1) {
                LyricsActivity.setQuery(this.activity, str2);
            }
        }
        // Runs for every finished page, whether or not it is a translate page.
        LyricsActivity.handlePageUrl(this.activity, str);
        UiUtil.Companion.dismissDialog(this.activity.progressDialog);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Records the requested URL and returns false, so the WebView still loads it itself.
        this.activity.pendingUrl = str;
        return false;
    }
}
