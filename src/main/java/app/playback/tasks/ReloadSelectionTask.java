/*
 * Calls HttpUtils.refreshAdapter with the stored PlaylistRepository when run as a two-argument
 * suspend lambda, then returns Unit. invoke makes a new instance through create for the supplied
 * continuation and runs its body with Unit.
 */
package app.playback.tasks;

import app.http2.HttpUtils;
import app.repository.PlaylistRepository;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReloadSelectionTask extends SuspendLambda implements Function2 {

   public final PlaylistRepository repository;

   public ReloadSelectionTask(PlaylistRepository playlistRepository, Continuation continuation) {
      super(2, continuation);
      this.repository = playlistRepository;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ReloadSelectionTask(this.repository, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // Passing a first argument that is not a CoroutineScope fails here with ClassCastException
      // before any refresh.
      return ((ReloadSelectionTask)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // The resume value goes through AppUtils.throwIfFailed first; refreshAdapter is skipped if
      // that call throws.
      AppUtils.throwIfFailed(obj);
      HttpUtils.refreshAdapter(this.repository);
      return Unit.INSTANCE;
   }
}
