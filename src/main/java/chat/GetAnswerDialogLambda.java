package chat;

import com.applovin.exoplayer2.a.s_2;

import freemusic.player.R;

import i8.z_2;

@v7.e_2(c = "com.cydaria.gui.mediabrowser.tabs.chat.NewChatFragment$getAnswer$2", f = "NewChatFragment.kt", l = {}, m = "invokeSuspend")
public final class GetAnswerDialogLambda extends v7.h_2 implements z7.p_2 {
    public final NewChatFragment fragment;
    public final String message;

    public GetAnswerDialogLambda(NewChatFragment fragment, String str, t7.d_2<? super GetAnswerDialogLambda> continuation) {
        super(2, (t7.d_2) continuation);
        this.fragment = fragment;
        this.message = str;
    }

    @Override
    public final t7.d_2<r7.g_2> create(Object obj, t7.d_2<?> continuation) {
        return (t7.d_2<r7.g_2>) (t7.d_2) new GetAnswerDialogLambda(fragment, message, (t7.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GetAnswerDialogLambda) (Object) create((z_2) obj, (t7.d_2) obj2)).invokeSuspend(r7.g_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u7.a_2 coroutineSuspended = u7.a_2.COROUTINE_SUSPENDED;
        androidx.activity.k_2.v(obj);
        r2.g_2.b_2 builder = new r2.g_2.b_2(fragment.d0());
        builder.a(R.string.chat_additional_conversation_message);
        builder.d(R.string.send);
        r2.g_2.b_2 dialogBuilder = builder.c(R.string.cancel);
        NewChatFragment chatFragment = fragment;
        String str = message;
        // Both button callbacks capture the same fragment and message, so either action works on
        // the original text.
        dialogBuilder.t = new s_2(chatFragment, str, 3);
        dialogBuilder.u = new f1.j_2(chatFragment, str, 8);
        return dialogBuilder.e();
    }
}
