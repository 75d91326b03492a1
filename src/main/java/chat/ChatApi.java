/*
 * Declares the single Retrofit call that posts a Completion to v1/chat/completions.
 */
package chat;

import com.cydaria.gui.mediabrowser.tabs.chat.Completion;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

public interface ChatApi {
    @POST("v1/chat/completions")
    @Streaming
    Call<ResponseBody> createChatCompletion(@Body Completion completion);
}
