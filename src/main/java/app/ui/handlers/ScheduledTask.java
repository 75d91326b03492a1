/*
 * Immutable holder that pairs a time value with a kind code and an untyped payload object.
 */
package app.ui.handlers;

public final class ScheduledTask {

    public final long time;
    public final int kind;
    public final Object obj;

    public ScheduledTask(long time, int kind, Object obj) {
        this.time = time;
        this.kind = kind;
        this.obj = obj;
    }
}
