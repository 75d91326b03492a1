package remote;

import chat.ChatApi;

/**
 * Holds the Retrofit chat client the repository sends its completions through.
 */
public final class ChatClientHolder {
    public final ChatApi chatApi;

    public ChatClientHolder(ChatApi chatApi) {
        this.chatApi = chatApi;
    }
}
