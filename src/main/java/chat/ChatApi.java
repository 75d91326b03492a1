package chat;

import com.cydaria.gui.mediabrowser.tabs.chat.Completion;

import e9.w_2;

import o8.f0_2;

/**
 * Builds a call for the relative path v1/chat/completions, with the Completion as its argument.
 */
public interface ChatApi {
    @e9.o_2("v1/chat/completions")
    @w_2
    c9.b_2<f0_2> createChatCompletion(@e9.a_2 Completion completion);
}
