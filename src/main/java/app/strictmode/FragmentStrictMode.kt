/*
 * Checks fragment reuse against a strict-mode policy. reportFragmentReuse builds the violation,
 * logs it, finds the policy, and applies penalties when the policy detects reuse and the class
 * check passes. The policy lookup walks up through parent fragments but returns the default policy
 * in every case. A death penalty builds a runnable from the class name and the violation. When the
 * fragment is attached, that runnable runs on the host handler's thread.
 */
package app.strictmode

import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.u0_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.strictmode.FragmentReuseViolation
import androidx.fragment.app.strictmode.Violation

object FragmentStrictMode {
  val DEFAULT_POLICY = RegistryHolder.DEFAULT

  fun findEnclosingPolicy(fragment: Fragment?): RegistryHolder {
    var enclosingFragment = fragment

    while (enclosingFragment != null) {
      if (enclosingFragment.x()) {
        enclosingFragment.parentFragmentManager
      }
      enclosingFragment = enclosingFragment.v
    }

    return DEFAULT_POLICY
  }

  fun handlePolicyViolation(policy: RegistryHolder, violation: Violation) {
    val fragment = violation.a
    val name = fragment.javaClass.name

    if (policy.values.contains(Flag.PENALTY_LOG)) {
      name
    }

    if (policy.values.contains(Flag.PENALTY_DEATH)) {
      val runnable = u0_2(name, 4, violation)

      if (fragment.x()) {
        // Run on the host's thread when the fragment is attached
        val handler: Handler = fragment.parentFragmentManager.host.handler
        if (handler.looper == Looper.myLooper()) {
          runnable.run()
        } else {
          handler.post(runnable)
        }
      } else runnable.run()
    }
  }

  fun logViolation(violation: Violation) {
    if (FragmentManager.H(3)) {
      violation.a.javaClass
    }
  }

  fun isViolationIgnored(policy: RegistryHolder, fragmentClass: Class<out Fragment>, violation: Class<out Violation>): Boolean {
    // With no cache entry for the fragment class, the result is true. Otherwise it is false when
    // the violation class or its direct superclass (other than Violation itself) is listed.
    val allowedViolations = policy.cache[fragmentClass.name] ?: return true

    val superclass = violation.superclass
    if (superclass != Violation::class.java && (allowedViolations as Iterable<*>).contains(superclass)) return false

    return !allowedViolations.contains(violation)
  }

  fun reportFragmentReuse(fragment: Fragment, previousFragmentId: String) {
    val violation = FragmentReuseViolation(fragment, previousFragmentId)
    logViolation(violation)

    val policy = findEnclosingPolicy(fragment)
    if (policy.values.contains(Flag.DETECT_FRAGMENT_REUSE)) {
      if (isViolationIgnored(policy, fragment.javaClass, violation::class.java)) {
        handlePolicyViolation(policy, violation)
      }
    }
  }
}
