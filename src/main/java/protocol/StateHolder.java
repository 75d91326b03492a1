/*
 * Wrapper holding one State reference, fixed at construction.
 */
package protocol;

public final class StateHolder {
    public final State wrapped;

    public StateHolder(State state) {
        this.wrapped = state;
    }
}
