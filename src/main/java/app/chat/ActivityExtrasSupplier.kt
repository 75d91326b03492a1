/*
 * Supplies the host activity's default ViewModel creation extras, read fresh from the fragment
 * each time it is invoked.
 */
package app.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasSupplier(val fragment: Fragment, val which: Int) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return creationExtras
    }

    val creationExtras: CreationExtras
        get() = fragment.requireActivity().defaultViewModelCreationExtras
}
