/*
 * Keeps three system UI flags in sync on the decor view whenever system bar visibility changes:
 * hide navigation, fullscreen and immersive sticky. In mode 0, a change that leaves the fullscreen
 * bit clear sets any of those flags that are missing. Every other mode clears whichever of them is
 * set. Each flag is tested on its own, so flags already in the wanted state are left as they are.
 */
package app.ui2

import android.view.View

class SystemUiVisibilityListener(private val decorView: View, private val mode: Int) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        when (mode) {
            // Re-apply the immersive flags once the system bars become visible again
            0 -> {
                // The check reads the reported visibility, but the edits apply to the decor view's
                // current flags.
                if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                    // "x or F != x" means bit F is clear, so xor sets it. For example, with flags
                    // at 0x2 (hide navigation), that bit is kept, fullscreen 0x4 is added to make
                    // 0x6, and then 0x1000 gives 0x1006.
                    if (this.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != this.decorView.systemUiVisibility)
                        this.decorView.systemUiVisibility = this.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    if (this.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN != this.decorView.systemUiVisibility)
                        this.decorView.systemUiVisibility = this.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_FULLSCREEN
                    if (this.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY != this.decorView.systemUiVisibility)
                        this.decorView.systemUiVisibility = this.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
            }
            // Clear the immersive flags that are set
            else -> {
                // "x or F == x" means bit F is set, so xor clears it. For example, 0x1006 drops to
                // 0x1004, then to 0x1000, then to 0.
                if (this.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == this.decorView.systemUiVisibility)
                    this.decorView.systemUiVisibility = this.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                if (this.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN == this.decorView.systemUiVisibility)
                    this.decorView.systemUiVisibility = this.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_FULLSCREEN
                if (this.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY == this.decorView.systemUiVisibility)
                    this.decorView.systemUiVisibility = this.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }

}
