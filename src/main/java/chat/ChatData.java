/*
 * Wraps one string; the constructor rejects null.
 */
package chat;

public final class ChatData {

    public final String data;

    public ChatData(String data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }
}
