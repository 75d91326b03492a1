/*
 * Merges two LiveData sources into a MediatorLiveData. On every change notification it reads the
 * current values of both sources, combines them with ListMerger.INSTANCE and sets the outcome on
 * the mediator, regardless of which source fired.
 */
package app.theme;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel.ListMerger;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CombineLatestObserverCopy implements Observer {
    public final MediatorLiveData result;
    public final Function2 block;
    public final LiveData sourceA;
    public final LiveData sourceB;

    public CombineLatestObserverCopy(MediatorLiveData result, LiveData liveData, LiveData otherLiveData) {
        this.result = result;
        this.block = ListMerger.INSTANCE;
        this.sourceA = liveData;
        this.sourceB = otherLiveData;
    }

    @Override
    public final void onChanged(Object obj) {
        MutableLiveData result = this.result;
        Function2 block = this.block;
        LiveData liveData = this.sourceA;
        LiveData liveData2 = this.sourceB;
        // These checks fail with NullPointerException on any null field before the merge is
        // attempted.
        Intrinsics.checkNotNullParameter(result, "$result");
        Intrinsics.checkNotNullParameter(block, "$block");
        Intrinsics.checkNotNullParameter(liveData, "$this_combineWith");
        Intrinsics.checkNotNullParameter(liveData2, "$liveData");
        result.setValue(block.invoke(liveData.getValue(), liveData2.getValue()));
    }
}
