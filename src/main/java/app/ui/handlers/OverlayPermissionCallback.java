/*
 * Acts on confirmation of a Dialog2 prompt from SettingsActivity, in one of two ways chosen by
 * mode. Mode 0 opens the system screen for managing this package's overlay permission. Any other
 * mode ticks the player-lock checkbox.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;

import com.cydaria.SettingsActivity;

import app.dialog.Dialog2;

import java.util.Objects;

public final class OverlayPermissionCallback implements Dialog2.Callback {
   public final SettingsActivity activity;
   public final int mode;

   @Override
   public void onConfirm() {
      switch (mode) {
          case 0: {
              SettingsActivity settings = this.activity;
              Intent intent = new Intent(
                      "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                      Uri.parse("package:" + settings.getPackageName())
              );
              // The result returns to SettingsActivity under request code 24280.
              settings.startActivityForResult(intent, 24280);
              return;
          }
          default: {
              SettingsActivity settings = this.activity;
              CompoundButton checkBox = settings.playerLockCheckBox;
              // Throws NullPointerException if playerLockCheckBox has not been set yet.
              Objects.requireNonNull(checkBox);
              checkBox.setChecked(true);
          }
      }

   }

   public OverlayPermissionCallback(SettingsActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }
}
