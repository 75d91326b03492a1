/*
 * Declares a callback that takes no input and returns nothing, run through execute.
 */
package app.ui.handlers;

public interface ActionCallback {

    void execute();
}
