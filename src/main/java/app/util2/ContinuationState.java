/*
 * Keeps the state for a suspending ItemType.nameForTrack call: a set of saved slots, the last
 * result, a label and the owning ItemType that is re-entered on resume.
 */
package app.util2;

import java.io.Closeable;
import java.io.Serializable;

public final class ContinuationState extends t9.c_2 {
    public Object savedArg0;

    public Object savedArg1;

    public Object savedArg2;

    public Serializable savedArg3;

    public Object savedArg4;

    public String savedName;

    public Object savedArg5;

    public Serializable savedArg6;

    public Object savedArg7;

    public Serializable savedArg8;

    public Closeable savedCloseable;

    public Object result;

    public int label;
    public final ItemType owner;

    public ContinuationState(ItemType itemType, r9.d_2 continuation) {
        super(continuation);
        this.owner = itemType;
    }

    /**
     * Records the resume value and marks the label before re-entering nameForTrack with null
     * arguments and itself, so the call picks up from this object's state.
     */
    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sign bit flags that the suspended call is being resumed
        this.label |= Integer.MIN_VALUE;
        return owner.nameForTrack(null, null, null, null, null, this);
    }
}
