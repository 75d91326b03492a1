/*
 * Checked exception with no message, created either empty or wrapping a cause.
 */
package com.cydaria.tagger.exceptions;

public class ParseException extends Exception {

    public ParseException() {
    }

    public ParseException(Throwable throwable) {
        super(throwable);
    }
}
