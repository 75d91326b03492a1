/*
 * Adapter for the search suggestion list, fed from a MatrixCursor whose rows carry "type" and
 * "suggestion" columns. newView inflates a row layout, and bindView fills it with an icon chosen
 * by type, the suggestion text, and two click handlers bound to the main activity.
 */
package app.ui.handlers;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaria.MainActivity;

import freemusic.player.R;

public final class SuggestionCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {
    public final MainActivity activity;

    public SuggestionCursorAdapter(MainActivity activity, MatrixCursor matrixCursor) {
        // The false argument turns off automatic requery on content changes.
        super(activity, matrixCursor, false);
        this.activity = activity;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cursor, "cursor");
        TextView suggest = (TextView) view.findViewById(R.id.suggest);
        ImageView imageView = (ImageView) view.findViewById(R.id.history_indicator);
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column.
        String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        if (kotlin.jvm.internal.Intrinsics.areEqual(type, "hot")) {
            imageView.setImageResource(R.drawable.ic_whatshot_white_18dp);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(type, "history")) {
            imageView.setImageResource(R.drawable.ic_history_black_18dp);
        } else {
            imageView.setImageResource(R.drawable.ic_search_white_18dp);
        }
        imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.gray));
        final View putInSearchBox = view.findViewById(R.id.put_in_search_box);
        suggest.setText(cursor.getString(cursor.getColumnIndexOrThrow("suggestion")));
        final MainActivity activity = this.activity;
        // Listeners are set on every bind because rows are recycled and must point at the current
        // text; tapping the text submits it as the query through MultiClickListener action 0.
        suggest.setOnClickListener(new MultiClickListener(activity, suggest, 0));
        final MainActivity activity2 = this.activity;
        // The put-in-search-box view gets a MainClickHandler holding the same text view.
        putInSearchBox.setOnClickListener(new MainClickHandler(activity2, suggest));
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cursor, "cursor");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(context).inflate(R.layout.search_suggestion_list_item, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "from(context)\n          \u2026list_item, parent, false)");
        return inflate;
    }
}
