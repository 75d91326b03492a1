/*
 * Wrapper holding one Session reference, fixed at construction.
 */
package protocol;

public final class SessionHolder {
    public final Session wrapped;

    public SessionHolder(Session session) {
        this.wrapped = session;
    }
}
