/*
 * Shows a long toast with the playlist_already_exist string, looked up through the stored
 * Activity, when run as a two-argument suspend lambda, then returns Unit. invoke builds a new
 * instance via create for the given continuation and runs it with Unit, so the Activity captured
 * at construction supplies both the toast's context and its text.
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

public final class ShowAlreadyExistActivityToast extends SuspendLambda implements Function2 {

   public final Activity activity;

   /**
    * The Activity is held as given; the toast shows only when the body runs, not here.
    */
   public ShowAlreadyExistActivityToast(Activity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ShowAlreadyExistActivityToast(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      return ((ShowAlreadyExistActivityToast)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // The toast is shown only if AppUtils.throwIfFailed returns normally for the resume value.
      AppUtils.throwIfFailed(obj);
      Activity activity = this.activity;
      // Toast.makeText needs a thread that has a Looper, so the body must run on such a thread,
      // the main thread for instance; the text comes from the same Activity used as the context.
      Toast.makeText(activity, activity.getString(R.string.playlist_already_exist), Toast.LENGTH_LONG).show();
      return Unit.INSTANCE;
   }
}
