/*
 * Shows a picker of LocaleItem rows inside a DialogFragment. Factory.create must run first,
 * because it fills the static context, localeItems, onSelected and titles fields that the dialog
 * reads. The data therefore lives on the class, not the instance, and the latest create call
 * applies to every open dialog. onCreateView inflates the layout, binds a LocaleAdapter over
 * localeItems and attaches an ItemClickListener, which reports the choice through onSelected and
 * closes the dialog.
 */
package app.locale;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import freemusic.player.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LocaleDialog extends DialogFragment {
    public static Context context;
    public static final Factory factory = new Factory();
    /**
     * Rebuilt by ItemClickListener on each tap and then handed to onSelected; it is null until the
     * first tap.
     */
    public static ArrayList<LocaleItem> selectedItems;
    public static Function1<? super ArrayList<LocaleItem>, Unit> onSelected;
    public static List<String> titles;
    public static List<LocaleItem> localeItems;
    public View rootView;
    public ListView listView;
    public LocaleAdapter adapter;
    public LinkedHashMap cache;

    public LocaleDialog() {
        this.cache = new LinkedHashMap();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this.rootView = layoutInflater.inflate(R.layout.select_locale_dialog, viewGroup, false);
        Window window = getDialog().getWindow();
        Intrinsics.checkNotNull(window);
        // Feature 1 is Window.FEATURE_NO_TITLE, and mode 2 below is SOFT_INPUT_STATE_HIDDEN.
        // Features must be requested before the window content is set, which is why this happens
        // while the view is created.
        window.requestFeature(1);
        Window window2 = getDialog().getWindow();
        Intrinsics.checkNotNull(window2);
        window2.setSoftInputMode(2);
        this.listView = (ListView) (this.rootView != null ? this.rootView.findViewById(R.id.list_items) : null);
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new ItemClickListener(this));
        }
        // If create was never given a context, the adapter stays null and the list shows no rows.
        this.adapter = context != null ? new LocaleAdapter(context, localeItems) : null;
        if (this.listView != null) {
            this.listView.setAdapter(this.adapter);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // cache is created empty in the constructor and emptied each time the view is torn down,
        // so nothing in it outlives one view.
        this.cache.clear();
    }

    // Creates a dialog and stores the items and the selection callback in the static fields.
    public static final class Factory {
        public final LocaleDialog create(List<LocaleItem> list, Context context, Function1<? super ArrayList<LocaleItem>, Unit> consumer) {
            LocaleDialog localeDialog = new LocaleDialog();
            LocaleDialog.context = context;
            LocaleDialog.localeItems = list;
            LocaleDialog.onSelected = consumer;
            LocaleDialog.titles = new ArrayList();
            // The list must be an ArrayList at runtime or this cast throws ClassCastException.
            // titles receives each item's title in list order.
            for (LocaleItem localeItem : (ArrayList<LocaleItem>) list) {
                List<String> list2 = LocaleDialog.titles;
                if (list2 != null) {
                    list2.add(localeItem.title);
                }
            }
            return localeDialog;
        }
    }
}
