/*
 * Holds the suspended state of NewChatFragment.getAnswer: the last result, a label, and fields for
 * the fragment and prompt. Resuming stores the result, sets the label's sign bit and calls
 * getAnswer again with this object.
 */
package chat;

@v7.e_2(c = "com.cydaria.gui.mediabrowser.tabs.chat.NewChatFragment", f = "NewChatFragment.kt", l = {151, 152, 154}, m = "getAnswer")
public final class GetAnswerContinuation extends v7.c_2 {
    public Object result;
    public final NewChatFragment owner;
    public int label;

    public NewChatFragment fragment;
    public String prompt;

    public GetAnswerContinuation(NewChatFragment newChatFragment, t7.d_2<? super GetAnswerContinuation> continuation) {
        super((t7.d_2) continuation);
        owner = newChatFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return NewChatFragment.getAnswer(owner, null, this);
    }
}
