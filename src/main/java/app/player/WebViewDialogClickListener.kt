/*
 * Dialog button listener whose flavor chooses the action. Flavor 0 opens a new dialog that shows
 * the bundled LegalInformation.html asset in a WebView, with an Ok button that has no listener.
 * Other flavors open the Play Store page for the com.google.android.webview package through
 * AppUtils.openPlayStore.
 */
package app.player

import android.content.Context
import android.content.DialogInterface
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.download.AppUtils

class WebViewDialogClickListener(@JvmField val context: Context, @JvmField val flavor: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (flavor) {
            0 -> {
                val webView = WebView(context)
                webView.loadUrl("file:///android_asset/LegalInformation.html")
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                builder.setOnCancelListener(DialogCancelListener(5))
                val dialog = builder.setView(webView).setPositiveButton("Ok", null).create()
                dialog.show()
                // The window size is set after show, and dialog.window is assumed to be non-null
                // here.
                dialog.window!!.setLayout(-2, -2)
            }
            else -> AppUtils.openPlayStore(context, "com.google.android.webview")
        }
    }
}
