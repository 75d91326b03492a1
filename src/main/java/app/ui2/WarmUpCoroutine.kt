/*
 * Ensures the library queue exists through a suspending call to LibraryRepository.
 */
package app.ui2

import app.storage.LibraryRepository

suspend fun warmUpCoroutine() {
    LibraryRepository.ensureQueueExists()
}
