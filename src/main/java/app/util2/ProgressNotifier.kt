package app.util2

class ProgressNotifier(
    private val progressCallback: suspend (Float) -> Unit
) {
    suspend fun notifyProgress() {
        progressCallback(100.0f)
    }
}
