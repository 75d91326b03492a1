package host

import android.graphics.Rect
import android.view.View
import org.junit.Assert.assertTrue

/** Asserts that a user can find [view]: shown, with a size, and at least partly inside its window. */
fun assertShown(view: View) {
    val visible = Rect()
    val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.toString())
    assertTrue("$name is not in the window with a size", view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(visible) && !visible.isEmpty)
}

/** Taps [view] as a user does, after checking that it can be seen. */
fun tapShown(view: View): Boolean {
    assertShown(view)
    return view.performClick()
}
