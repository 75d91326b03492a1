/*
 * Handles the result of a locale choice. When the list holds at least one item, the first item's
 * code is stored in Options.locale and SettingsStore.clear runs with the settings activity. Then
 * the current PlayerService, if any, is shut down and the process is killed.
 */
package app.ui.handlers;

import android.os.Process;

import com.cydaria.SettingsActivity;
import com.cydaria.components.options.Options;
import com.cydaria.playback.PlayerService;

import app.locale.LocaleItem;
import app.playback.PlayerBridge;
import app.settings.SettingsStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class LocaleChangeCallback extends Lambda implements Function1 {
   public final SettingsActivity activity;

   public LocaleChangeCallback(SettingsActivity activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public Object invoke(Object result) {
      ArrayList selected = (ArrayList)result;
      int count;
      if (selected != null) {
         count = selected.size();
      } else {
         count = 0;
      }

      if (count > 0) {
         LocaleItem item;
         String code;
         // A null list, null first item or null code falls back to an empty code; only the first
         // entry counts, so a selection of [fr, de] stores fr.
         if (selected == null || (item = (LocaleItem)selected.get(0)) == null || (code = item.data) == null) {
            code = "";
         }

         Options.locale = code;
         SettingsStore.clear(this.activity);
         PlayerService service = PlayerBridge.currentService;
         if (service != null) {
            service.shutdown();
         }

         // System.exit is reached only if killing this process's own pid does not end it first.
         Process.killProcess(Process.myPid());
         System.exit(0);
      }

      // A null or empty selection changes nothing and just returns Unit.
      return Unit.INSTANCE;
   }
}
