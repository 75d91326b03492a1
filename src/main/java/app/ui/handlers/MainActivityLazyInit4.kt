package app.ui.handlers

import app.storage.LibraryRepository
import kotlinx.coroutines.CoroutineScope

class MainActivityLazyInit4 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Touching the repository builds the Room database (LibraryRepository's init).
        LibraryRepository.database
    }
}
