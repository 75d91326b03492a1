/*
 * Holds one of three payloads chosen by kind, reusing the value, state and depth fields
 * differently for each. For kind 0 it is a parsed complex color: createFromResource reads a color
 * XML resource and yields either a ColorStateList with its default color or a gradient Shader, and
 * updateState later keeps the color for the current view state in depth. For kind 3 it is a
 * growable stack of path entries with a per-level index, which buildPath and toString render as a
 * string starting with '$'. For kind 2 it wraps a LazyProvider with an object built by Factories.
 */
package app.ui

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.Xml
import app.home.LazyProvider
import app.helper.AppHelpers
import app.webview.WebViewBridge
import common.Factories
import descriptor.Descriptor
import descriptor.Kinds
import graphics.ColorStops
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import styleable.Styleables

class ColorValue {
    // Selects the role of this instance: 0 = color/shader, 2 = lazy provider, 3 = path stack
    @JvmField
    val kind: Int

    /**
     * For kind 0 this is the current resolved color, starting at the default color. For kind 3 it
     * is the index of the top stack entry, with -1 meaning empty. Kind 2 sets it to 0.
     */
    @JvmField
    var depth: Int

    /**
     * For kind 0 this is the Shader or null, for kind 3 the array of path entries, and for kind 2
     * the LazyProvider.
     */
    @JvmField
    var value: Any? = null

    /**
     * For kind 0 this is the ColorStateList or null, for kind 3 the IntArray of per-level indices,
     * and for kind 2 the object returned by Factories.create.
     */
    @JvmField
    var state: Any? = null

    /**
     * Creates an empty path stack with room for 8 levels. Every index starts at -1, which
     * buildPath treats as "nothing selected".
     */
    constructor() {
        kind = 3
        value = arrayOfNulls<Any>(8)
        state = IntArray(8) { -1 }
        depth = -1
    }

    /**
     * A gradient passes a shader with a null list. A selector passes a null shader with its list
     * and that list's default color.
     */
    constructor(shader: Shader?, colorStateList: ColorStateList?, defaultColor: Int) {
        kind = 0
        value = shader
        state = colorStateList
        depth = defaultColor
    }

    constructor(lazyProvider: LazyProvider) {
        kind = 2
        depth = 0
        // Passes this instance into the WebViewBridge given to Factories.create.
        state = Factories.create(150, WebViewBridge(this, 16))
        value = lazyProvider
    }

    companion object {
        @JvmStatic
        fun createFromResource(resources: Resources, resId: Int, theme: Resources.Theme?): ColorValue {
            val xmlParser = resources.getXml(resId)
            val attrs = Xml.asAttributeSet(xmlParser)

            var type: Int
            while (true) {
                type = xmlParser.next()
                if (type == XmlPullParser.START_TAG || type == XmlPullParser.END_DOCUMENT) {
                    break
                }
            }

            if (type != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }

            return when (xmlParser.name) {
                "selector" -> {
                    val colorStateList = ColorStateListInflater.inflate(resources, xmlParser, attrs, theme)
                    ColorValue(null, colorStateList, colorStateList.defaultColor)
                }
                "gradient" -> {
                    val name = xmlParser.name
                    if (name != "gradient") {
                        throw XmlPullParserException(xmlParser.positionDescription + ": invalid gradient color tag " + name)
                    }

                    // Each attribute read below pairs an attribute name with an index into this
                    // typed array and a default of 0, so any attribute that is left out reads as
                    // 0.
                    val a = com.bumptech.glide.c_2.B(resources, theme, attrs, Styleables.gradientColor)
                    val startX = com.bumptech.glide.c_2.v(a, xmlParser, "startX", 8, 0.0f)
                    val startY = com.bumptech.glide.c_2.v(a, xmlParser, "startY", 9, 0.0f)
                    val endX = com.bumptech.glide.c_2.v(a, xmlParser, "endX", 10, 0.0f)
                    val endY = com.bumptech.glide.c_2.v(a, xmlParser, "endY", 11, 0.0f)
                    val centerX = com.bumptech.glide.c_2.v(a, xmlParser, "centerX", 3, 0.0f)
                    val centerY = com.bumptech.glide.c_2.v(a, xmlParser, "centerY", 4, 0.0f)
                    val type = com.bumptech.glide.c_2.w(a, xmlParser, "type", 2, 0)

                    var startColor = 0
                    // Each of the three colors stays 0 unless y returns true for its name. Only
                    // then is it read from the typed array.
                    if (com.bumptech.glide.c_2.y(xmlParser, "startColor")) {
                        startColor = a.getColor(0, 0)
                    }

                    // Kept so the fallback below can choose a three-stop gradient over a two-stop
                    // one.
                    val hasCenterColor = com.bumptech.glide.c_2.y(xmlParser, "centerColor")
                    var centerColor = 0
                    if (com.bumptech.glide.c_2.y(xmlParser, "centerColor")) {
                        centerColor = a.getColor(7, 0)
                    }

                    var endColor = 0
                    if (com.bumptech.glide.c_2.y(xmlParser, "endColor")) {
                        endColor = a.getColor(1, 0)
                    }

                    val tileModeAttr = com.bumptech.glide.c_2.w(a, xmlParser, "tileMode", 6, 0)
                    val gradientRadius = com.bumptech.glide.c_2.v(a, xmlParser, "gradientRadius", 5, 0.0f)
                    // Every read from the typed array is finished before this point, because it
                    // must not be used once recycled.
                    a.recycle()

                    // Children of the gradient sit one level deeper. For example, a gradient at
                    // depth 1 gives depth 2: items at depth 2 are read, deeper tags are skipped,
                    // and the closing gradient tag at depth 1 ends the loop.
                    val depth = xmlParser.depth + 1
                    val positions = ArrayList<Float>(20)
                    val colors = ArrayList<Int>(20)

                    while (true) {
                        val tag = xmlParser.next()
                        if (tag == XmlPullParser.END_DOCUMENT) {
                            break
                        }

                        val currentDepth = xmlParser.depth
                        if (currentDepth < depth && tag == XmlPullParser.END_TAG) {
                            break
                        }

                        // Each accepted item must have both a color and an offset, or parsing
                        // fails. Colors and positions are kept as parallel lists in document
                        // order.
                        if (tag == XmlPullParser.START_TAG && currentDepth <= depth && xmlParser.name == "item") {
                            val itemAttrs = com.bumptech.glide.c_2.B(resources, theme, attrs, Styleables.gradientColorItem)
                            val hasColor = itemAttrs.hasValue(0)
                            val hasOffset = itemAttrs.hasValue(1)

                            if (!hasColor || !hasOffset) {
                                throw XmlPullParserException("${xmlParser.positionDescription}: <item> tag requires a 'color' attribute and a 'offset' attribute!")
                            }

                            val color = itemAttrs.getColor(0, 0)
                            val offset = itemAttrs.getFloat(1, 0.0f)
                            itemAttrs.recycle()

                            colors.add(color)
                            positions.add(offset)
                        }
                    }

                    // Item children take priority over the attributes. With no items, the start,
                    // center and end colors are used when centerColor was given, and otherwise
                    // only start and end.
                    val gradient = (if (colors.size > 0) {
                        ColorStops(colors, positions)
                    } else {
                        null
                    }) ?: if (hasCenterColor) {
                        ColorStops(startColor, centerColor, endColor)
                    } else {
                        ColorStops(startColor, endColor)
                    }

                    // A tileMode outside 0..2 falls back to CLAMP, the same as 0.
                    val tileMode = when (tileModeAttr) {
                        0 -> Shader.TileMode.CLAMP
                        1 -> Shader.TileMode.REPEAT
                        2 -> Shader.TileMode.MIRROR
                        else -> Shader.TileMode.CLAMP
                    }

                    // Type 1 builds a radial gradient and needs a positive radius. Type 2 builds a
                    // sweep gradient, which takes no tile mode. Any other type builds a linear
                    // gradient from the start point to the end point.
                    val shader = when (type) {
                        1 -> {
                            if (gradientRadius <= 0.0f) {
                                throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                            }
                            RadialGradient(
                                centerX,
                                centerY,
                                gradientRadius,
                                gradient.colors as IntArray,
                                gradient.offsets as FloatArray,
                                tileMode
                            )
                        }
                        2 -> {
                            SweepGradient(centerX, centerY, gradient.colors as IntArray, gradient.offsets as FloatArray)
                        }
                        else -> {
                            LinearGradient(startX, startY, endX, endY, gradient.colors as IntArray, gradient.offsets as FloatArray, tileMode)
                        }
                    }

                    ColorValue(shader, null, 0)
                }
                else -> {
                    throw XmlPullParserException(xmlParser.positionDescription + ": unsupported complex color tag " + xmlParser.name)
                }
            }
        }
    }

    /**
     * Walks the entries from 0 to depth. A LIST descriptor adds "[index]". Any other descriptor
     * adds "." plus the element name at its index. A non-descriptor entry adds "['entry']" unless
     * it is the sentinel. For example, a non-list descriptor at index 1 named "items" followed by
     * a list descriptor at index 2 gives "$.items[2]". An empty stack gives "$".
     */
    fun buildPath(): String {
        val stringBuilder = StringBuilder("$")

        for (i in 0 until depth + 1) {
            when (val item = (value as Array<*>)[i]) {
                is Descriptor -> {
                    if (item.kind() == Kinds.LIST) {
                        val index = (state as IntArray)[i]
                        // An index of -1 means no list element has been entered yet, so nothing is
                        // added.
                        if (index != -1) {
                            stringBuilder.append("[")
                            stringBuilder.append((state as IntArray)[i])
                            stringBuilder.append("]")
                        }
                    } else {
                        val index = (state as IntArray)[i]
                        // A negative index adds no segment for this level.
                        if (index >= 0) {
                            stringBuilder.append(".")
                            stringBuilder.append(item.elementName(index))
                        }
                    }
                }
                else -> {
                    if (item !== AppHelpers.sentinelG) {
                        stringBuilder.append("['")
                        stringBuilder.append(item)
                        stringBuilder.append("']")
                    }
                }
            }
        }

        return stringBuilder.toString()
    }

    /**
     * True only when there is no shader and there is a ColorStateList that reports itself as
     * stateful.
     */
    fun isStateful2(): Boolean {
        if (value as Shader? == null) {
            val colorStateList = state as ColorStateList?
            if (colorStateList != null && colorStateList.isStateful) {
                return true
            }
        }
        return false
    }

    /**
     * Resolves the color for stateSet, falling back to the list's default color, and stores it in
     * depth. Returns true only if the color changed. For example, a pressed state that maps to a
     * different color returns true once, and the same state again returns false.
     */
    fun updateState(stateSet: IntArray): Boolean {
        if (!this.isStateful2()) {
            return false
        }

        val colorStateList = state as ColorStateList?
        val colorForState = colorStateList?.getColorForState(stateSet, colorStateList.defaultColor) ?: 0

        if (colorForState != depth) {
            depth = colorForState
            return true
        }

        return false
    }

    fun grow() {
        // The new capacity is twice depth, so with depth 8 both arrays become length 16. The added
        // slots hold null in value and 0 in state, not -1.
        val newSize = depth * 2
        value = (value as Array<*>).copyOf(newSize)
        state = (state as IntArray).copyOf(newSize)
    }

    override fun toString(): String {
        // Only a path stack has a custom string form.
        return when (kind) {
            3 -> buildPath()
            else -> super.toString()
        }
    }
}
