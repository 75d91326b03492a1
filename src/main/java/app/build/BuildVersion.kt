/*
 * Reports whether the device is at least API 31 or 33, and also accepts a build one level lower
 * whose codename sorts at or after the target name. Both checks share the codename comparison, and
 * the init registers SDK levels with SdkLevelRegistry when the object is first used.
 */
package app.build

import android.os.Build

import java.util.Locale

object BuildVersion {
    fun isAtLeastS(): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 31) {
            return true
        }

        return sdkInt >= 30 && isCodenameAtLeast("S", Build.VERSION.CODENAME)
    }

    fun isCodenameAtLeast(baseCodename: String, targetCodename: String): Boolean {
        // A "REL" codename marks a release build, which never counts as a preview of a newer
        // level.
        if (targetCodename == "REL") {
            return false
        }

        val targetUpper = targetCodename.uppercase(Locale.ROOT)
        val baseUpper = baseCodename.uppercase(Locale.ROOT)
        // Plain string order after uppercasing: for example, "TIRAMISU" against "S" passes because
        // T sorts after S.
        return targetUpper.compareTo(baseUpper) >= 0
    }

    fun isAtLeastTiramisu(): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 33) {
            return true
        }

        return sdkInt >= 32 && isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME)
    }

    init {
        val sdkInt = Build.VERSION.SDK_INT
        val repository = SdkLevelRegistry.instance
        if (sdkInt >= 30) {
            repository.register(30)
        }
        if (sdkInt >= 30) {
            repository.register(31)
        }
        if (sdkInt >= 30) {
            repository.register(33)
        }
        if (sdkInt >= 30) {
            repository.register(1000000)
        }
    }
}
