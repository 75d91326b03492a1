package app.util2

import android.content.ContextWrapper
import app.ui.handlers.Constants
import freemusic.player.R

/**
 * The class-name check is evaluated once, when the object is first used.
 */
object AppTitleHelper {
    @JvmStatic
    fun getAppTitle(context: ContextWrapper): String {
        return context.getString(R.string.application_title)
    }

    // True when the class still carries its original name
    val isCommonClass: Boolean = Constants::class.java.toString() == "class com.cydaria.Common"
}
