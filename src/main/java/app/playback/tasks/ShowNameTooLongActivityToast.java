/*
 * Shows a long toast with the playlist_name_too_long string when run as a two-argument suspend
 * lambda, reading the text through the stored Activity and using that Activity as the context,
 * then returns Unit. invoke creates a fresh instance through create with the caller's continuation
 * and starts it with Unit as the resume value.
 */
package app.playback.tasks;

import android.app.Activity;
import android.widget.Toast;

import app.util.AppUtils;
import freemusic.player.R;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowNameTooLongActivityToast extends SuspendLambda implements Function2 {

   public final Activity activity;

   /**
    * super(2, ...) gives arity two, matching the scope and continuation pair that invoke casts.
    */
   public ShowNameTooLongActivityToast(Activity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ShowNameTooLongActivityToast(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      return ((ShowNameTooLongActivityToast)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // The toast below is reached only if AppUtils.throwIfFailed returns normally for the resume
      // value.
      AppUtils.throwIfFailed(obj);
      Activity activity = this.activity;
      // Toast.makeText needs a thread that has a Looper, the main thread for instance; the message
      // string is resolved from the same Activity used as the context.
      Toast.makeText(activity, activity.getString(R.string.playlist_name_too_long), Toast.LENGTH_LONG).show();
      return Unit.INSTANCE;
   }
}
