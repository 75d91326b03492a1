/*
 * Shows the about screen: a header with the app name and version, then a license and third-party
 * library notice, both built from HTML strings and stacked inside a scroll view that becomes the
 * whole content. onCreate builds the view tree once. onStart and onStop report the visible span of
 * the activity to Google Analytics, so the two calls pair up over each start/stop cycle.
 */
package com.cydaria.gui.about;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydaria.BaseActivity;
import com.cydaria.utils.AppInfo;
import com.cydaria.utils.TextViewFactory;
import com.google.android.gms.analytics.GoogleAnalytics;

import freemusic.player.R;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	
		// The superclass call comes first as the platform requires; setContentView at the end
		// installs the view tree built below.
		super.onCreate(savedInstanceState);

		setTitle(R.string.about);
		
		TextView aboutTextView = TextViewFactory.createTextView(this);
		// The name and version come from AppInfo at runtime; fromHtml turns the bold and font tags
		// into spans, and SPANNABLE keeps them as a spannable buffer.
		aboutTextView.setText(Html.fromHtml(
				"<br /><b><font size=-1 color=#F4A500>" + AppInfo.getAppName(this) + " v" + AppInfo.getVersionName(this)
						+ "</font></b>" +
					"<br />&copy; Copyright 2017 Sample Studio. All rights reserved. <br /><br />"
				), TextView.BufferType.SPANNABLE);
		
		
		TextView licenseTextView = TextViewFactory.createTextView(this);
		// The library entries are anchor tags, which render as styled text but only respond to
		// taps once a LinkMovementMethod is set below.
		licenseTextView.setText(
				Html.fromHtml(
				"<b>License agreement: </b>" +
				" <br />THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS" +
						" AND CONTRIBUTORS \"AS IS\" AND ANY EXPRESS OR IMPLIED " +
						"WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED " +
						"WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. " +
						"IN NO EVENT SHALL THE AUTHORS OR CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, " +
						"INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED " +
						"TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR " +
						"BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN " +
						"CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN " +
						"ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE." +
					" <br /><br />" +
							"<b>Third-party libraries:</b>" +
						"<br />Free Music uses the following open source libraries: " +
							"<br />* Mpglib from the <a href=\"http://mpg123.org/\">" +
						"Mpg123 package</a> " +
						"Copyright (C) Jan Novak. Mpglib is licensed under the " +
						"<a href=\"http://www.gnu.org/licenses/old-licenses/lgpl-2.1.html\">LGPL 2.1</a>" +
						" Copy of the <a href=\"http://www.musicapp.example/libraries/mpg123-ap-1.10.1.tar\">" +
						"Mpg123 source" +
						"</a>" +
					"<br />* <a href=\"http://flac.sourceforge.net\">Flac</a> " +
						"Copyright (C) 2000 - 2009 Sam Taylor. Flac is licensed under " +
						"<a href=\"http://flac.cvs.sourceforge.net/viewvc/flac/flac/COPYING.Xiph\">Xiph.org's BSD license</a>" +
					"<br />* <a href=\"http://dev.vinux-project.org/sonic/\">Sonic lib</a>" +
						" Copyright (C) Chris Moore. Sonic lib is licensed under the " +
						"<a href=\"http://www.gnu.org/licenses/old-licenses/lgpl-2.1.html\">LGPL 2.1</a>." +
						" Copy of the <a href=\"http://www.musicapp.example/libraries/sonic-ndk.tar.gz\">" +
						"Sonic lib sources</a>" +
					"<br /><br />" +
					"* <a href=\"http://www.person-pages.example/taglib.html\">TagLib</a>" +
						" is licensed under the <a href=\"http://www.gnu.org/licenses/lgpl.html\">GNU Lesser General Public License (LGPL)</a>" +
						" and <a href=\"http://www.mozilla.org/MPL/1.1/\">Mozilla Public License (MPL)</a>. " +
						"Copy of the <a href=\"http://musicapp.example/libraries/taglib-1-7.tar\">TagLib sources</a>" +
					"<br /><br />"
				), TextView.BufferType.SPANNABLE);
		
		// Without LinkMovementMethod, tapping a link span does nothing; both views get the shared
		// instance so any anchor in either one opens.
		licenseTextView.setMovementMethod(LinkMovementMethod.getInstance());
		aboutTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
		// A ScrollView takes only one direct child, so the two text views go into a vertical
		// LinearLayout that becomes that child; the order of addView calls puts the header above
		// the license.
		ScrollView scrollView = new ScrollView(this);
		LinearLayout scrollLayout = new LinearLayout(this);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.addView(aboutTextView);
		scrollLayout.addView(licenseTextView);
		scrollView.addView(scrollLayout);
		
		setContentView(scrollView);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reporting here and in onStop, not in onCreate and onDestroy, ties the analytics session
		// to the time the screen is visible.
		GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);
	}
}
