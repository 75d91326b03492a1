/*
 * A preference screen for choosing the text encoding. On creation it derives a charset from the
 * device locale's country, falling back to "Windows-1251", builds EncodingPreferences with it, and
 * registers itself as click listener on the three fixed preferences and every preference in the
 * groups. Clicking the system or user entry writes the static Options fields and saves them
 * through OptionsLoader before the title is refreshed.
 */
package com.cydaria.gui.options.encoding;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import com.cydaria.BasePreferenceActivity;
import com.cydaria.components.Notifier;
import com.cydaria.components.options.OptionsLoader;
import com.cydaria.components.options.Options;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Locale;

public class EncodingController extends BasePreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    protected String detectedCountry;
    protected String selectedCharset;
    protected EncodingPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before EncodingPreferences is built, because selectedCharset is passed to its
        // constructor.
        detectCharset();

        preferences = new EncodingPreferences(getPreferenceManager(), this, selectedCharset);

        setClickListeners();
        setPreferenceScreen(preferences.preferenceScreen);
    }

    private void detectCharset() {
        CharsetByCountry charsets = new CharsetByCountry();
        detectedCountry = Locale.getDefault().getCountry();

        // A country that CharsetByCountry does not list gets "Windows-1251" instead.
        if (charsets.isSupportedCountry(detectedCountry)) {
            selectedCharset = charsets.getCharsetForCountry(detectedCountry);
        } else {
            selectedCharset = "Windows-1251";
        }
    }

    private void setClickListeners() {
        preferences.currentCharsetPreference.setOnPreferenceClickListener(this);
        preferences.systemCharsetPreference.setOnPreferenceClickListener(this);
        preferences.userCharsetPreference.setOnPreferenceClickListener(this);

        // groups holds pages, each a list of preferences; every one of them gets this click
        // listener.
        for (ArrayList<Preference> page : preferences.groups) {
            for (Preference preference : page) {
                preference.setOnPreferenceClickListener(this);
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Preferences are matched by identity, so only the exact instances held by
        // EncodingPreferences match.
        if(preferences.currentCharsetPreference == preference) {
            Toast.makeText(this, "Curently selected " + preferences.getCharsetName() + " encoding", Toast.LENGTH_SHORT).show();
            return true;
        } else if(preferences.systemCharsetPreference == preference) {
            // The system and user branches differ only in useSystemCharsetEncoding; both store
            // selectedCharset, the locale-derived value, so an unsupported country stores
            // "Windows-1251" in either case.
            Options.userCharsetEncoding = selectedCharset;
            Options.useSystemCharsetEncoding = true;
            Options.changeEncoding = true;
            // Fields are set before saving so the persisted options include the new encoding
            // choice.
            OptionsLoader.save(this);
            updateCharsetTitle();
            return true;
        } else if(preferences.userCharsetPreference == preference) {
            Options.userCharsetEncoding = selectedCharset;
            Options.useSystemCharsetEncoding = false;
            Options.changeEncoding = true;
            OptionsLoader.save(this);
            updateCharsetTitle();
            return true;
        } else {
            // Any other clicked preference, such as one from the groups, changes no Options field
            // here; it refreshes the title and shows a Notifier message ending with the charset
            // name.
            updateCharsetTitle();
            Notifier.showMessage("2131624382" + preferences.getCharsetName(), this);
            return true;
        }
    }

    public void updateCharsetTitle() {
        // The name comes from preferences.getCharsetName(), so the title shows whatever
        // EncodingPreferences reports at click time.
        preferences.currentCharsetPreference.setTitle("Selected: " + preferences.getCharsetName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.a((Context) this).a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.a((Context) this).c(this);
    }
}
