/*
 * Declares one HTTP call that posts a Completion body to the api/v2/conversation endpoint and
 * returns a ConversationResponse marked as streamed.
 */
package app.chat;

import app.http2.ApiCall;

import app.httpapi.Body;
import app.httpapi.Endpoint;
import app.httpapi.StreamResponse;

import app.response.ConversationResponse;

import com.cydaria.gui.mediabrowser.tabs.chat.Completion;

public interface ChatApi {
   @StreamResponse
   @Endpoint("api/v2/conversation")
   ApiCall<ConversationResponse> createConversation(@Body Completion completion);
}
