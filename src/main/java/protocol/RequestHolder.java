/*
 * Wrapper holding one Request reference, fixed at construction.
 */
package protocol;

public final class RequestHolder {
    public final Request wrapped;

    public RequestHolder(Request request) {
        this.wrapped = request;
    }
}
