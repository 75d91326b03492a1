/*
 * Activity base that attaches a context set to the locale from LanguageUtils, after first
 * initializing SettingsStore from the files directory.
 */
package com.cydaria.components;

import app.download.LanguageUtils;

import a8.i_2;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

import settings.SettingsStore;

public class LocaleActivity extends Activity {
  @Override
  public final void attachBaseContext(Context base) {
    Locale locale;
    i_2.f(base, "base");
    SettingsStore.init(base.getFilesDir());
    locale = LanguageUtils.getLocale();
    // With no locale the base context is attached unchanged.
    if (locale != null) {
      Context context = LanguageUtils.wrapContext(base, locale);
      super.attachBaseContext(context);
    } else {
      super.attachBaseContext(base);
    }
  }
}
