/*
 * Serves two MainActivity callbacks. A dialog button click opens the system app-details settings
 * page for this package. Closing the search view puts its current query text back into it.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.SearchView;

import com.cydaria.MainActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Objects;

public final class MainActivityNavigator implements MaterialDialog.SingleButtonCallback, SearchView.OnCloseListener {
   public final MainActivity activity;

   public MainActivityNavigator(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(MaterialDialog dialog, DialogAction which) {
      onConfirm();
   }

   @Override
   public boolean onClose() {
      onRefresh();
      // Returning false lets the SearchView carry on with its default close handling.
      return false;
   }

   public void onConfirm() {
      MainActivity activity = this.activity;
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      // The package URI scheme picks this app's own details page; the result returns to
      // MainActivity under request code 0.
      intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
      activity.startActivityForResult(intent, 0);
   }

   // Submits the current query again.
   public void onRefresh() {
      MainActivity activity = this.activity;
      SearchView searchView = activity.searchView;
      Objects.requireNonNull(searchView);
      SearchView currentSearchView = activity.searchView;
      Objects.requireNonNull(currentSearchView);
      // Both reads are from activity.searchView and throw if it is null; the false flag is the
      // submit argument of setQuery.
      searchView.setQuery(currentSearchView.getQuery(), false);
   }
}
