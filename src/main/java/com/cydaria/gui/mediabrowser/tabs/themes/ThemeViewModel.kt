/*
 * Builds one observable list of themes from two LiveData sources. One source emits the catalog's
 * themes property once when it first gains an active observer, and the other is filled by
 * SyncThemesCollector. Each source is registered on a MediatorLiveData with its own observer, and
 * each observer receives the mediator plus both sources, so the mediator's value depends on the
 * latest value of each. ListMerger is the rule for joining two nullable theme lists into one.
 */
package com.cydaria.gui.mediabrowser.tabs.themes

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.theme.CombineLatestObserver
import app.theme.CombineLatestObserverCopy
import app.theme.SyncThemesCollector
import app.theme.ThemeCatalog
import app.theme.ThemeItem

class ThemeViewModel(val themeRepository: ThemeCatalog) : ViewModel() {

    val themes: MediatorLiveData<List<ThemeItem>?>

    init {
        // The builder block runs only once the mediator is active and observing this source.
        val localThemesLiveData = liveData {
            emit(themeRepository.themes)
        }
        val remoteThemesLiveData = liveData<Any?> {
            // The load runs on the ThreadPools dispatcher rather than the liveData builder's
            // default main dispatcher.
            SyncThemesCollector(this@ThemeViewModel).sync(this)
        }
        // re-combine both sources whenever either of them emits
        val mediator = MediatorLiveData<List<ThemeItem>?>()
        // An observer registered here sees only this source's changes, so both registrations are
        // needed for either source to refresh the list.
        mediator.addSource(
            localThemesLiveData,
            CombineLatestObserver(mediator, localThemesLiveData, remoteThemesLiveData)
        )
        mediator.addSource(
            remoteThemesLiveData,
            CombineLatestObserverCopy(mediator, localThemesLiveData, remoteThemesLiveData)
        )
        themes = mediator
    }

    object ListMerger : Function2<List<ThemeItem>?, List<ThemeItem>?, List<ThemeItem>> {
        /**
         * Concatenates p1 then p2 into a new list; a null side yields the other list unchanged,
         * and both null give an empty list, e.g. [A, B] and [C] give [A, B, C] while [A] and null
         * give [A].
         */
        override fun invoke(p1: List<ThemeItem>?, p2: List<ThemeItem>?): List<ThemeItem> {
            var result: List<ThemeItem>? = p1
            if (result != null && p2 != null) {
                val resultList = arrayListOf<ThemeItem>()
                resultList.addAll(result)
                resultList.addAll(p2)
                result = resultList
            }
            else if (result == null) {
                result = p2
            }
            return result.orEmpty()
        }
    }
}
