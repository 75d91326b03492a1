/*
 * Acts as a change callback that recomputes the mediator's value from the current values of both
 * sources through Combiners.combine, rather than from the value passed in.
 */
package app.theme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.livedata.Combiners

class ThemeObserver(
    private val liveData: MediatorLiveData<Any>,
    private val sourceOne: LiveData<*>,
    private val sourceTwo: LiveData<*>,
    private val kind: Int,
) : (Any?) -> Unit {
    private val block: (Any?, Any?) -> Any? = Combiners.combine

    fun dispatch(value: Any?) {
        liveData.value = block(sourceOne.value, sourceTwo.value)
    }

    override operator fun invoke(value: Any?) {
        dispatch(value)
    }
}
