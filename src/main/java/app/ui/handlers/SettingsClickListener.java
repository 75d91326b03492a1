/*
 * Handles three settings clicks chosen by mode. Mode 0 builds a LocaleItem for each language code
 * that has a name, sorts them, and shows a LocaleDialog whose result goes to LocaleChangeCallback.
 * If no item is built, it shows a short toast instead. Mode 1 opens a permissions web page when
 * some app can handle the view intent. Any other mode calls applyScrobbling and then
 * refreshSettings.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cydaria.SettingsActivity;

import freemusic.player.R;

import app.download.LanguageUtils;
import app.locale.LocaleDialog;
import app.locale.LocaleItem;

import java.util.ArrayList;
import java.util.Collections;

public final class SettingsClickListener implements View.OnClickListener {
   public final SettingsActivity activity;
   public final int mode;

   @Override
   public void onClick(View view) {
      switch (mode) {
          case 0: {
              SettingsActivity settings = this.activity;
              ArrayList locales = new ArrayList();

              for (String code : LanguageUtils.getLanguageCodes()) {
                  String name = LanguageUtils.getLanguageName(code);
                  // Codes without a name are dropped, so the list can be shorter than
                  // getLanguageCodes.
                  if (name != null) {
                      locales.add(new LocaleItem(name, code));
                  }
              }

              if (locales.size() > 0) {
                  // Sorting is skipped for an empty list, which then leads to the toast.
                  Collections.sort(locales, com.applovin.exoplayer2.j.l_2.e);
              }

              if (locales.size() <= 0) {
                  // Duration 0 is Toast.LENGTH_SHORT.
                  Toast.makeText(settings, R.string.invalid_response, 0).show();
              } else {
                  LocaleDialog.factory.create(locales, settings, new LocaleChangeCallback(settings)).show(settings.getFragmentManager(), "");
              }

              return;
          }
          case 1: {
              Context context = this.activity;
              Uri uri = Uri.parse("https://security.google.com/settings/security/permissions");
              Intent intent = (new Intent("android.intent.action.VIEW", uri)).setFlags(268435456);
              // resolveActivity returns null when no app handles the intent; checking first avoids
              // ActivityNotFoundException from startActivity.
              if (intent.resolveActivity(context.getPackageManager()) != null) {
                  context.startActivity(intent);
              }

              return;
          }
          default: {
              SettingsActivity settings = this.activity;
              settings.applyScrobbling();
              settings.refreshSettings();
              return;
          }
      }

   }

   public SettingsClickListener(SettingsActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }
}
