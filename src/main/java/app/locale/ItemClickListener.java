/*
 * Handles a tap on a row of the locale list. It replaces the shared static
 * LocaleDialog.selectedItems with a new list holding the tapped LocaleItem, passes that list to
 * the static onSelected callback and then dismisses the dialog, so each tap reports exactly one
 * choice.
 */
package app.locale;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final LocaleDialog dialog;

    public ItemClickListener(LocaleDialog localeDialog) {
        this.dialog = localeDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LocaleDialog localeDialog = this.dialog;
        Intrinsics.checkNotNullParameter(localeDialog, "this$0");
        // The list is new on every tap, so an earlier selection never carries over; if the list
        // view or the row is null, the callback gets an empty list.
        LocaleDialog.selectedItems = new ArrayList();
        ListView listView = localeDialog.listView;
        Object itemAtPosition = listView != null ? listView.getItemAtPosition(position) : null;
        LocaleItem localeItem = (LocaleItem) itemAtPosition;
        if (localeItem != null) {
            ArrayList<LocaleItem> arrayList = LocaleDialog.selectedItems;
            Intrinsics.checkNotNull(arrayList);
            arrayList.add(localeItem);
        }
        Function1<? super ArrayList<LocaleItem>, Unit> consumer = LocaleDialog.onSelected;
        // onSelected is set only by Factory.create; if it was never called, this check throws a
        // NullPointerException before the dialog is dismissed.
        Intrinsics.checkNotNull(consumer);
        consumer.invoke(LocaleDialog.selectedItems);
        localeDialog.getDialog().dismiss();
    }
}
