/*
 * Turns a click on a user message into a ResponseMessage sent through the fragment's
 * sendUserMessage.
 */
package chat;

public final class ChatListener implements ChatAdapter.QuestionClickListener {
    public final NewChatFragment fragment;

    public ChatListener(NewChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void onClick(UserMessage message) {
        // Reuses the clicked message's id and text, with the current time in milliseconds as the
        // answerId.
        fragment.sendUserMessage(new ResponseMessage(message.id, System.currentTimeMillis(), message.message));
    }
}
