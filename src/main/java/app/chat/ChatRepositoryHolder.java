/*
 * Holds a single final reference to a ChatFragment, stored as given.
 */
package app.chat;

public final class ChatRepositoryHolder {
   public final ChatFragment chatViewModel;

   public ChatRepositoryHolder(ChatFragment chatViewModel) {
      super();
      this.chatViewModel = chatViewModel;
   }

}
