/*
 * Shows lyrics in a WebView, choosing between a Google query page and a second lyrics URL taken
 * from the launching intent, with a button to translate the page. onCreate registers the activity
 * with the main activity, wires buttons to LyricsButtonListener in modes 0, 1 and 2, shows a
 * loading dialog and loads the first page. loadUrl picks a user agent and sets JavaScript per
 * page, and showLyricsOption uses a page URL to update the translate button. onDestroy clears the
 * main activity's reference and every field.
 */
package com.cydaria.components

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import app.download.Codec
import app.download.LanguageUtils
import app.ui.handlers.DialogListeners
import freemusic.player.R
import app.player.LyricsButtonListener
import app.player.LyricsWebViewClient
import app.download.AppUtils
import app.util2.PrefKeys
import app.util2.ThemeUtils
import java.util.Locale

class LyricsActivity : LocaleAppCompatActivity() {

	@JvmField var mainActivity: MainActivity? = null
	@JvmField var firstRun = true
	@JvmField var translateButton: Button? = null
	@JvmField var azUrl: String? = null
	/**
	 * Last URL handed to the WebView, used by loadUrl to skip reloading the same page.
	 */
	@JvmField var currentUrl: String? = null
	@JvmField var savedUrl: String? = null
	@JvmField var googleQuery: String? = null
	@JvmField var googleAvailable = false
	@JvmField var webView: WebView? = null
	@JvmField var loadingDialog: ProgressDialog? = null
	@JvmField var resumed = false
	/**
	 * True while the shown page is a translate page; it selects the label in updateTranslateLabel.
	 */
	@JvmField var translating = false
	@JvmField var languageName = ""

	public override fun onCreate(icicle: Bundle?) {
		super.onCreate(icicle)
		setContentView(R.layout.activity_lyrics)
		ThemeUtils.setupToolbar(this, findViewById<Toolbar>(R.id.toolbar)!!)
		val intent = intent
		azUrl = intent.getStringExtra("azLyricsUrl")
		googleQuery = intent.getStringExtra("googleLyricsQuery")
		googleAvailable = intent.getBooleanExtra("googleLyricsAvailable", false)
		val main = BaseApplication.mainActivity
		mainActivity = main
		// Setup runs only while the main activity is alive; otherwise no view is bound and no page
		// is loaded.
		if (main != null && !main.isFinishing && !main.isDestroyed) {
			main.lyricsActivity = this
			BaseApplication.analyticsHelper.logEvent(
				"Lyrics launch",
				arrayOf(
					arrayOf<String?>("azLyricsUrl", azUrl),
					arrayOf<String?>("googleLyricsQuery", googleQuery),
					arrayOf<String?>("googleLyricsAvailable", "" + googleAvailable)
				)
			)
			val main3 = mainActivity
			if (main3 != null && !main3.isFinishing && !main3.isDestroyed) {
				translateButton = findViewById<Button>(R.id.la_translate)
				val button = findViewById<Button>(R.id.la_lyrics1)
				val button2 = findViewById<Button>(R.id.la_lyrics2)
				webView = findViewById<WebView>(R.id.la_web_view)
				webView?.webViewClient = LyricsWebViewClient(this)
				button.setText("" + main3.getString(R.string.lyrics) + " 1")
				// The second lyrics button appears only when the intent carried a non-blank
				// azLyricsUrl.
				if (!azUrl.isNullOrBlank()) {
					button2.setText("" + main3.getString(R.string.lyrics) + " 2")
					button2.visibility = View.VISIBLE
					button2.setOnClickListener(LyricsButtonListener(this, 0))
				}
				loadingDialog = ProgressDialog(main3)
				loadingDialog?.setMessage(main3.getString(R.string.loading))
				val b = loadingDialog!!
				// The dialog is also published on BaseApplication so it can be reached from there.
				BaseApplication.loadingDialog = b
				b.show()
				b.setOnDismissListener(DialogListeners)
				if (translateButton != null) {
					translateButton?.setWidth(350)
					translateButton?.maxLines = 1
					translateButton?.ellipsize = TextUtils.TruncateAt.END
					translateButton?.setOnClickListener(LyricsButtonListener(this, 1))
				}
				button.setOnClickListener(LyricsButtonListener(this, 2))
				// The Google query is loaded when flagged available, then a non-blank second URL,
				// and otherwise the Google query anyway.
				if (googleAvailable) {
					loadUrl(googleQuery)
				} else if (!azUrl.isNullOrBlank()) {
					loadUrl(azUrl)
				} else {
					loadUrl(googleQuery)
				}
			}
		}
	}

	public override fun onDestroy() {
		val main = BaseApplication.mainActivity
		if (main != null && !main.isFinishing && !main.isDestroyed) {
			// Drops the main activity's back reference so it no longer points at this destroyed
			// activity.
			BaseApplication.mainActivity!!.lyricsActivity = null
		}
		resumed = false
		webView = null
		ThemeUtils.dismissDialog(loadingDialog)
		mainActivity = null
		currentUrl = null
		savedUrl = null
		loadingDialog = null
		azUrl = null
		translating = false
		translateButton = null
		super.onDestroy()
	}

	public override fun onPause() {
		super.onPause()
		resumed = false
	}

	public override fun onResume() {
		super.onResume()
		resumed = true
	}

	fun loadUrl(d: String?) {
		// A null view, as after onDestroy, or the URL already shown ends the call without
		// reloading.
		if (webView == null || d == currentUrl) {
			return
		}

		if (AppUtils.isActivityAlive(mainActivity)) {
			val settings = webView!!.settings
			// Google pages get a shared user agent; other pages use the device default only if it is a mobile one
			val userAgent: String? = if (d!!.contains("google.com") && !isTranslateUrl(d)) {
				if (app.util.AppUtils.currentTitle == null) {
					app.util.AppUtils.currentTitle = Codec.decode("")
				}
				app.util.AppUtils.currentTitle!!
			} else {
				val main = mainActivity
				if (main == null) {
					""
				} else {
					val defaultUserAgent = try {
						WebSettings.getDefaultUserAgent(main)
					} catch (e2: Exception) {
						null
					}
					if (defaultUserAgent != null) {
						val lowerCase = defaultUserAgent.lowercase(Locale.getDefault())
						if (!lowerCase.contains("mobile")) {
							PrefKeys.fallbackUserAgent.value
						} else {
							defaultUserAgent
						}
					} else {
						PrefKeys.fallbackUserAgent.value
					}
				}
			}
			settings.userAgentString = userAgent
		}
		// Set on every load, so leaving a translate page turns JavaScript off again.
		webView!!.settings.javaScriptEnabled = isTranslateUrl(d)
		webView!!.loadUrl(d)
		currentUrl = d
	}

	/**
	 * While translating, the label is the name from languageName if a lyrics language code is set,
	 * or else the generic language string. Otherwise it reads translate.
	 */
	fun updateTranslateLabel(context: Context?) {
		val languageLabel = if (translating) {
			if (Options.languageCodeLyrics.isNullOrBlank()) {
				context!!.getString(R.string.language)
			} else {
				LanguageUtils.getLanguageName(languageName)
			}
		} else {
			context!!.getString(R.string.translate)
		}
		translateButton!!.setText(languageLabel)
	}

	companion object {

		const val initialMode = 0

		@JvmStatic
		fun showLyricsOption(activity: LyricsActivity, string: String?) {
			val main = BaseApplication.mainActivity
			if (main == null || main.isFinishing || main.isDestroyed) {
				return
			}
			if (activity.firstRun) {
				activity.firstRun = false
			}
			// Cleared before the early return, so returning leaves translating false.
			activity.translating = false
			val main2 = activity.mainActivity
			if (main2 == null || main2.isFinishing || main2.isDestroyed || activity.translateButton == null) {
				return
			}
			// INVISIBLE keeps the button's space in the layout.
			val visibility =
				if (activity.azUrl.isNullOrBlank() && !isLyricsUrl(string) && !isTranslateUrl(string)) View.INVISIBLE else View.VISIBLE
			val button = activity.translateButton!!
			button.visibility = visibility
			activity.translating = isTranslateUrl(string)
			activity.updateTranslateLabel(main2)
		}

		@JvmStatic
		fun isLyricsUrl(string: String?): Boolean {
			// A non-blank URL counts as a lyrics page when it contains neither google.com nor
			// translate.google, so a translate.google.com URL yields false.
			return !string.isNullOrBlank() && (!(string!!.contains("google.com") || isTranslateUrl(string)))
		}

		@JvmStatic
		fun isTranslateUrl(string: String?): Boolean {
			// A plain substring test, so any URL containing translate.google counts, whatever its
			// scheme or path.
			return string!!.contains("translate.google")
		}
	}
}
