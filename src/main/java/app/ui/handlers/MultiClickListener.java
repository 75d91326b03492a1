/*
 * Click listener with two branches picked by action: 0 submits a search suggestion's text to the
 * main activity's search view, and any other value applies a theme chosen in the theme list.
 * target and extra are cast to the pair each branch expects. Applying a theme writes to the static
 * Options, saves them and recreates the main activity.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;

import app.util2.ThreadPools;
import app.widget.OptionsStore;
import app.theme.ThemeAdapter;
import app.theme.ThemeItem;
import app.theme.ThemeSaveTask;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MultiClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object extra;

    public MultiClickListener(Object target, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                MainActivity activity = (MainActivity) this.target;
                TextView suggest = (TextView) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                SearchView searchView = activity.searchView;
                kotlin.jvm.internal.Intrinsics.checkNotNull(searchView);
                // Passing true submits the query at once instead of only filling the box.
                searchView.setQuery(suggest.getText(), true);
                break;
            }
            default:
                ThemeItem theme = (ThemeItem) this.target;
                ThemeAdapter this$0 = (ThemeAdapter) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "$item");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Nothing happens when both the id and the stored custom value already match the
                // item; for example, picking theme 3 again with the same value leaves the screen
                // as is.
                if (Options.theme != theme.getId() || !kotlin.jvm.internal.Intrinsics.areEqual(Options.customTheme, theme.getUrl())) {
                    Options options = Options.INSTANCE;
                    Options.theme = theme.getId();
                    // Themes 10 and 11 carry a custom theme value
                    if (Options.theme == 10 || Options.theme == 11) {
                        Options.customTheme = theme.getUrl();
                        BaseApplication.AnalyticsLogger analyticsHelper = BaseApplication.analyticsHelper;
                        MainActivity ma = BaseApplication.mainActivity;
                        if (ma != null && !(ma.isFinishing() || ma.isDestroyed())) {
                            // Saving the theme runs on the background pool within the adapter's
                            // scope, and only while the main activity is alive.
                            BuildersKt.launch(this$0.getScope(), ThreadPools.background, CoroutineStart.DEFAULT, new ThemeSaveTask(ma, theme, null));
                        }
                    }
                    BaseApplication.AnalyticsLogger analyticsHelper2 = BaseApplication.analyticsHelper;
                    // Options are written before the activity is recreated; recreation is skipped
                    // when the activity is absent, finishing or destroyed.
                    OptionsStore.INSTANCE.saveOptionsFile(BaseApplication.mainActivity);
                    Activity activity2 = BaseApplication.mainActivity;
                    if (activity2 != null && !(activity2.isFinishing() || activity2.isDestroyed())) {
                        ActivityCompat.recreate(activity2);
                    }
                }
                break;
        }
    }
}
