package app.locale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import freemusic.player.R;

import java.util.List;

/**
 * Rows of LocaleDialog: one autocomplete_item per locale, labelled with its title.
 */
public final class LocaleAdapter extends ArrayAdapter<LocaleItem> {

    public LocaleAdapter(Context context, List<LocaleItem> items) {
        super(context, R.layout.autocomplete_item, R.id.lbl_name, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.autocomplete_item, parent, false);
        }
        LocaleItem item = getItem(position);
        if (item != null) {
            TextView textView = view.findViewById(R.id.lbl_name);
            if (textView != null) {
                textView.setText(item.title);
            }
        }
        return view;
    }
}
