package app.ui2

import kotlinx.coroutines.Job

// Waits while the overlay is shown; once it is gone, cancels the job and refreshes.
suspend fun com.cydaria.MainActivity.mainActivityLoop(job: Job) {
    // Polls every 200 ms while searchMode is on and the overlay is still attached.
    while (true) {
        if (!com.cydaria.MainActivity.searchMode) {
        } else if (this.overlayLayout == null) {
        } else {
            kotlinx.coroutines.delay(200L)
            continue
        }
        break
    }
    if (this.overlayLayout == null) {
        // The job is cancelled only if the overlay is gone. Leaving because searchMode turned off
        // with the overlay still present cancels nothing.
        job.cancel(null)
        this.refreshAdState()
    }
}
