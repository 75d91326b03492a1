/*
 * Runs each submitted task immediately on the calling thread, using one shared enum instance.
 */
package androidx.work

import java.util.concurrent.Executor

internal enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) {
        command.run()
    }

    override fun toString(): String {
        return "DirectExecutor"
    }
}
