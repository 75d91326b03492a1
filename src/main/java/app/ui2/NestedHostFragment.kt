/*
 * Hosts a single child fragment in the host_fragment layout. The child is created by reflection
 * from fragmentClass and swapped in with a child-fragment transaction. onCreateView builds the
 * first child. tryRestoreFragment first searches nested hosts depth-first, then, when J is true
 * and the current child's class differs from fragmentClass, recreates the child.
 * replaceHostedFragment is the swap step both paths share.
 */
package app.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import freemusic.player.R

class NestedHostFragment<T : Fragment> : Fragment() {
    @Volatile
    var fragmentClass: Class<*>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val hostView: View = inflater.inflate(R.layout.host_fragment, container, false)
        // With no class set, the empty layout is returned. A reflection failure is swallowed and
        // also leaves the container empty.
        if (fragmentClass != null) {
            try {
                val clazz = fragmentClass
                val newInstance: Any = clazz!!.newInstance()
                replaceHostedFragment(newInstance as Fragment?)
            } catch (ignored: IllegalAccessException) {
            } catch (ignored: InstantiationException) {
            }
        }
        return hostView
    }

    /**
     * False when there are no children. A child whose class is a subclass of fragmentClass still
     * counts as wrong, because the classes must match exactly.
     */
    val isHostedFragmentInWrongTab: Boolean
        get() = childFragmentManager.getFragments().size > 0 &&
                childFragmentManager.getFragments().get(0).javaClass != fragmentClass

    fun tryRestoreFragment(): Boolean {
        // Nested hosts that pass B() are tried first, and the first one that restores ends the
        // search with true.
        for (child in childFragmentManager.getFragments()) {
            if (child != null &&
                child.B() &&
                child is NestedHostFragment<*>
            ) {
                if (child.tryRestoreFragment()) {
                    return true
                }
            }
        }
        if (J && isHostedFragmentInWrongTab) {
            try {
                val clazz = fragmentClass
                val newInstance: Any = clazz!!.newInstance()
                replaceHostedFragment(newInstance as Fragment?)
            } catch (ignored: Exception) {
            }
            // Returns true whether or not the new instance was created and committed.
            return true
        }
        return false
    }

    fun replaceHostedFragment(fragmentToReplace: Fragment?): Boolean {
        return try {
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.hosted_fragment, fragmentToReplace!!)
            // commitAllowingStateLoss lets the swap run after state is saved, though the change
            // may then be lost on restore. A null argument or a throwing transaction yields false.
            transaction.commitAllowingStateLoss()
            true
        } catch (e: Exception) {
            false
        }
    }
}
