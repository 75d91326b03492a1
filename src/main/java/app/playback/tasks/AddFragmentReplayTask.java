/*
 * Runs, as a two-argument suspend lambda, a short step: it builds an androidx.fragment.app.a_2
 * from the stored o0_2, passes the stored AddToPlaylistDialog to that object's e method when a
 * dialog is held, and then calls d(true). invoke makes a fresh instance through create and starts
 * its body with Unit, so every run works on the two references given at construction.
 */
package app.playback.tasks;

import androidx.fragment.app.o0_2;
import app.playlist3.AddToPlaylistDialog;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AddFragmentReplayTask extends SuspendLambda implements Function2 {

   public final o0_2 fragmentManager;

   public final AddToPlaylistDialog dialog;

   /**
    * super(2, ...) sets the arity to two, matching the scope and continuation that invoke casts
    * and hands to create.
    */
   public AddFragmentReplayTask(o0_2 fragmentManager, AddToPlaylistDialog addToPlaylistDialog, Continuation continuation) {
      super(2, continuation);
      this.fragmentManager = fragmentManager;
      this.dialog = addToPlaylistDialog;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new AddFragmentReplayTask(this.fragmentManager, this.dialog, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      return ((AddFragmentReplayTask)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      AppUtils.throwIfFailed(obj);
      obj = this.fragmentManager;
      ((o0_2) obj).getClass();
      // The getClass call just above throws NullPointerException when fragmentManager is null, so
      // no a_2 is built in that case.
      androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2((o0_2)obj);
      obj = this.dialog;
      // A null dialog skips only the e call; d(true) below still runs.
      if (obj != null) {
         transaction.e(0, (AddToPlaylistDialog)obj, "", 1);
      }

      transaction.d(true);
      return Unit.INSTANCE;
   }
}
