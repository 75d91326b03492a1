/*
 * Calls HttpUtils.refreshAdapter with the stored PlaylistRepository once invoked as a two-argument
 * suspend lambda, returning Unit. invoke creates a new instance through create with the caller's
 * continuation and starts it with Unit, so the repository captured at construction is the one
 * refreshed.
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

public final class RefreshSelectionTask extends SuspendLambda implements Function2 {

   public final PlaylistRepository repository;

   public RefreshSelectionTask(PlaylistRepository playlistRepository, Continuation continuation) {
      super(2, continuation);
      this.repository = playlistRepository;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      // The copy shares the same repository reference; only the continuation differs.
      return new RefreshSelectionTask(this.repository, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      return ((RefreshSelectionTask)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // If AppUtils.throwIfFailed does not return normally for the resume value, the repository is
      // not refreshed.
      AppUtils.throwIfFailed(obj);
      HttpUtils.refreshAdapter(this.repository);
      return Unit.INSTANCE;
   }
}
