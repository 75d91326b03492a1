/*
 * Recomputes a MediatorLiveData from two LiveData sources. On each change it passes the current
 * values of both sources to ListMerger.INSTANCE and sets the merged value on the mediator. Because
 * onChanged ignores the emitted value and reads both sources, one instance can serve either
 * source.
 */
package app.theme;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.cydaria.gui.mediabrowser.tabs.themes.ThemeViewModel.ListMerger;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CombineLatestObserver implements Observer {
    public final MediatorLiveData result;
    public final Function2 block;
    public final LiveData sourceA;
    public final LiveData sourceB;

    public CombineLatestObserver(MediatorLiveData result, LiveData liveData, LiveData otherLiveData) {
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
        // Each check throws NullPointerException if its field is null, before any source value is
        // read.
        Intrinsics.checkNotNullParameter(result, "$result");
        Intrinsics.checkNotNullParameter(block, "$block");
        Intrinsics.checkNotNullParameter(liveData, "$this_combineWith");
        Intrinsics.checkNotNullParameter(liveData2, "$liveData");
        result.setValue(block.invoke(liveData.getValue(), liveData2.getValue()));
    }
}
