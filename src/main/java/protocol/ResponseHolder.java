/*
 * Wrapper holding one Response reference, fixed at construction.
 */
package protocol;

public final class ResponseHolder {
    public final Response wrapped;

    public ResponseHolder(Response response) {
        this.wrapped = response;
    }
}
