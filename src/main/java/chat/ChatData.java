package chat;

public final class ChatData {

    /**
     * Holds a single string payload, fixed at construction.
     */
    public final String data;

    public ChatData(String data) {
        a8.i_2.f(data, "data");
        this.data = data;
    }
}
