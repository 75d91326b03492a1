/*
 * Shows the theme list in a RecyclerView, giving each row a title and a background picture and
 * handing the bound theme to a MultiClickListener on tap. The adapter owns the mutable themes
 * list, and getItemCount and onBindViewHolder read it directly, so code that changes it must
 * notify the adapter as RecyclerView requires. The title comes from a string resource or from the
 * literal name. The background comes from a color resource, a drawable loaded through Glide or a
 * URL loaded through Glide, in that order of preference.
 */
package app.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.n_2;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.AppHolder;
import app.ui.handlers.MultiClickListener;

import com.cydaria.BaseApplication;

import freemusic.player.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    public final n_2 owner;
    public final List<ThemeItem> themes = new ArrayList<ThemeItem>();

    public ThemeAdapter(n_2 owner) {
        this.owner = owner;
    }

    @Override
    public final int getItemCount() {
        return themes.size();
    }

    @Override
    public final void onBindViewHolder(ThemeViewHolder holder, int index) {
        ThemeItem theme = themes.get(index);
        CharSequence title;
        // -1 marks a theme without a string resource, and the literal name is used instead; with
        // no main activity available the title becomes null, which TextView shows as empty text.
        if (theme.nameId != -1) {
            Context context = BaseApplication.getMainActivity();
            title = context != null ? context.getText(theme.nameId) : null;
        } else {
            title = theme.name;
        }
        holder.titleView.setText(title);
        // A color wins over any drawable or URL; the black and white entries of ThemeCatalog, for
        // example, take only this branch.
        if (theme.color != null) {
            holder.backgroundView.setImageResource(theme.color);
        } else {
            // A drawable id and a URL both go through Glide, with the application as context, into
            // backgroundView.
            if (theme.resourceId != null) {
                BaseApplication application = AppHolder.getInstance();
                ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) com.bumptech.glide.b_2.c(application).c(application)
                        .l(theme.resourceId).g()).j(R.drawable.art1)).H(holder.backgroundView);
            } else if (theme.url != null) {
                BaseApplication application = AppHolder.getInstance();
                ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) com.bumptech.glide.b_2.c(application).c(application)
                        .n(theme.url).g()).j(R.drawable.art1)).H(holder.backgroundView);

            }
        }
        // A new listener is made on every bind, so a recycled row reports the theme it now shows
        // and not an earlier one.
        holder.itemView.setOnClickListener(new MultiClickListener(theme, this, 1));
    }

    @Override
    public final ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_theme_cell, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ThemeViewHolder(view);
    }

    public final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView backgroundView;

        /**
         * Views are looked up once per holder; a layout missing either id fails here with a
         * null-check exception rather than later during a bind.
         */
        public ThemeViewHolder( View view) {
            super(view);
            View themeNameView = view.findViewById(R.id.name_theme);
            Intrinsics.checkNotNullExpressionValue(themeNameView, "view.findViewById(R.id.name_theme)");
            this.titleView = (TextView) themeNameView;
            View themeBackgroundView = view.findViewById(R.id.themeBackgraund);
            Intrinsics.checkNotNullExpressionValue(themeBackgroundView, "view.findViewById(R.id.themeBackgraund)");
            this.backgroundView = (ImageView) themeBackgroundView;
        }
    }
}
