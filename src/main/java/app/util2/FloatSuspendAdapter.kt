package app.util2

// Adapts a plain progress callback to a suspending one.
class FloatSuspendAdapter(
    private val callback: (Float) -> Unit,
    private val variant: Int
) : suspend (Float) -> Unit {
    override suspend fun invoke(value: Float) {
        val floatValue = value
        when (variant) {
            0 -> callback.invoke(floatValue)
            else -> callback.invoke(floatValue)
        }
    }
}
