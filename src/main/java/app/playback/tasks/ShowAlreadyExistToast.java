/*
 * Shows a long toast with the playlist_already_exist string when run as a two-argument suspend
 * lambda, using the stored FragmentActivity both as the toast's context and to look up the text,
 * and returns Unit. Each invoke goes through create, so a fresh instance bound to the supplied
 * continuation runs the body with Unit as its resume value.
 */
package app.playback.tasks;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.util.AppUtils;
import freemusic.player.R;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowAlreadyExistToast extends SuspendLambda implements Function2 {

   public final FragmentActivity activity;

   public ShowAlreadyExistToast(FragmentActivity fragmentActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = fragmentActivity;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ShowAlreadyExistToast(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // The cast to CoroutineScope throws ClassCastException for any other first argument before
      // the toast is built.
      return ((ShowAlreadyExistToast)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Nothing is shown unless AppUtils.throwIfFailed returns normally for the resume value.
      AppUtils.throwIfFailed(obj);
      FragmentActivity fragmentActivity = this.activity;
      // Toast.makeText needs a thread with a Looper, such as the main thread, so the coroutine
      // must be on one when this line runs.
      Toast.makeText(fragmentActivity, fragmentActivity.getString(R.string.playlist_already_exist), Toast.LENGTH_LONG).show();
      return Unit.INSTANCE;
   }
}
