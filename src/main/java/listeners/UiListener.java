/*
 * Callback pair fired when the UI becomes ready and when it closes.
 */
package listeners;

public interface UiListener {
    void onClosed();

    void onUIReady();
}
