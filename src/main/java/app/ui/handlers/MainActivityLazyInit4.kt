package app.ui.handlers

import app.data.AppDatabase
import kotlinx.coroutines.CoroutineScope

class MainActivityLazyInit4 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppDatabase.initialize()
    }
}
