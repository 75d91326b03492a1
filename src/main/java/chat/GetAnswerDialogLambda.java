/*
 * Coroutine body that shows a MaterialDialog with the chat_additional_conversation_message text
 * and Send and Cancel buttons for a given fragment and message. Both button callbacks receive the
 * same fragment and message, and the shown dialog is the result. Because it builds UI from the
 * fragment's context, the fragment must be attached when it runs.
 */
package chat;

import app.dispatch.DispatchCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.applovin.exoplayer2.a.s_2;

import freemusic.player.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.cydaria.gui.mediabrowser.tabs.chat.NewChatFragment$getAnswer$2", f = "NewChatFragment.kt", l = {}, m = "invokeSuspend")
public final class GetAnswerDialogLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final NewChatFragment fragment;
    public final String message;

    public GetAnswerDialogLambda(NewChatFragment fragment, String str, Continuation<? super GetAnswerDialogLambda> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies carry the same fragment and message; only the continuation changes.
        return (Continuation) new GetAnswerDialogLambda(fragment, message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        // Creates a copy for this call and runs its body immediately with Unit.
        return ((GetAnswerDialogLambda) (Continuation) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here before any dialog is built.
        ResultKt.throwOnFailure(obj);
        // requireContext throws IllegalStateException when the fragment is not attached, so the
        // coroutine fails instead of showing a dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.requireContext());
        builder.content(R.string.chat_additional_conversation_message);
        builder.positiveText(R.string.send);
        MaterialDialog.Builder dialogBuilder = builder.negativeText(R.string.cancel);
        NewChatFragment chatFragment = fragment;
        String str = message;
        dialogBuilder.onPositive(new s_2(chatFragment, str, 3));
        dialogBuilder.onNegative(new DispatchCallback(chatFragment, str, 8));
        return dialogBuilder.show();
    }
}
