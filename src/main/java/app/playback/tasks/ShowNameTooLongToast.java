/*
 * Shows a long toast with the playlist_name_too_long string, with the stored FragmentActivity
 * serving as the context and as the source of the text, when run as a two-argument suspend lambda,
 * then returns Unit. Every invoke builds a new instance via create for the given continuation and
 * runs it with Unit, so this instance is never run directly.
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

public final class ShowNameTooLongToast extends SuspendLambda implements Function2 {

   public final FragmentActivity activity;

   public ShowNameTooLongToast(FragmentActivity fragmentActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = fragmentActivity;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ShowNameTooLongToast(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // A first argument that is not a CoroutineScope makes this cast throw ClassCastException
      // before the body runs.
      return ((ShowNameTooLongToast)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // AppUtils.throwIfFailed checks the resume value first; the toast is skipped if that call
      // throws.
      AppUtils.throwIfFailed(obj);
      FragmentActivity fragmentActivity = this.activity;
      // Toast.makeText needs a thread with a Looper, such as the main thread, so the body must run
      // on one.
      Toast.makeText(fragmentActivity, fragmentActivity.getString(R.string.playlist_name_too_long), Toast.LENGTH_LONG).show();
      return Unit.INSTANCE;
   }
}
