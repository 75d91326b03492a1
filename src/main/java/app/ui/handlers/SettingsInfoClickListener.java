/*
 * Handles three settings clicks chosen by mode. Mode 0 shows an info dialog listing the app name,
 * version, Android release and device model, with an OK button and a legal button wired to
 * DialogClickListener mode 1. Mode 1 calls showOverlayPrompt. Any other mode flips
 * Options.darkTheme, saves settings, and recreates the settings screen and, if it is still alive,
 * BaseApplication.currentMainActivity.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cydaria.BaseApplication;
import com.cydaria.SettingsActivity;
import com.cydaria.components.options.Options;

import freemusic.player.R;

import app.dispatch.StringAppender;
import app.download.AppInfo;
import app.settings.SettingsStore;
import app.theme.ThemeUtils;
import app.ui.DialogClickListener;
import app.ui.DismissOnCancel;

public final class SettingsInfoClickListener implements View.OnClickListener {
   public final SettingsActivity activity;
   public final int mode;

   @Override
   public void onClick(View view) {
      switch (mode) {
          case 0: {
              Context context = this.activity;
              String release = Build.VERSION.RELEASE;
              String model = Build.MODEL;
              StringBuilder builder = new StringBuilder();
              // The message starts with the app name and " v", so a name "Player" with versionName
              // "2.0" begins "Player v2.0".
              builder.append(AppInfo.INSTANCE.getAppName(context));
              builder.append(" v");
              PackageManager packageManager = context.getPackageManager();
              String versionName = null;
              try {
                  // Flag 0 asks for no extra package details; only versionName is read.
                  versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
              } catch (PackageManager.NameNotFoundException e) {
                  // the version stays null
              }
              StringAppender.append(builder, versionName, "\nAndroid: ", release, " Phone: ");
              String info = builder.append(model).toString();
              DialogClickListener legalListener = new DialogClickListener(context, 1);
              AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
              dialogBuilder.setMessage(info);
              // DismissOnCancel.INSTANCE handles a cancel, such as back press or a touch outside
              // the dialog.
              dialogBuilder.setOnCancelListener(DismissOnCancel.INSTANCE);
              dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
              // OK has a null listener, so pressing it only closes the dialog.
              dialogBuilder.setPositiveButton(R.string.ok, null).setNegativeButton(R.string.legal, legalListener).show();
              return;
          }
          case 1: {
              this.activity.showOverlayPrompt();
              return;
          }
          default: {
              SettingsActivity settings = this.activity;
              Options.darkTheme = !Options.darkTheme;
              // The flipped value is saved before any screen is recreated.
              SettingsStore.save(settings);
              ThemeUtils.recreate(settings);
              // The main screen has to pick up the new theme as well.
              Activity mainActivity = BaseApplication.currentMainActivity;
              // A null, finishing or destroyed main activity is left alone.
              if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                  ThemeUtils.recreate(mainActivity);
              }
              return;
          }
      }

   }

   public SettingsInfoClickListener(SettingsActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }
}
