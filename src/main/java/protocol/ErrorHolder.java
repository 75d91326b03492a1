/*
 * Wrapper holding one ErrorMessageBuilder reference, fixed at construction.
 */
package protocol;

public final class ErrorHolder {
    public final ErrorMessageBuilder wrapped;

    public ErrorHolder(ErrorMessageBuilder errorMessageBuilder) {
        this.wrapped = errorMessageBuilder;
    }
}
