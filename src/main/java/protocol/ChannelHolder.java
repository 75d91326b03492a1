/*
 * Wrapper holding one CollectIdsContinuation reference, fixed at construction.
 */
package protocol;

public final class ChannelHolder {
    public final CollectIdsContinuation wrapped;

    public ChannelHolder(CollectIdsContinuation collectIdsContinuation) {
        this.wrapped = collectIdsContinuation;
    }
}
