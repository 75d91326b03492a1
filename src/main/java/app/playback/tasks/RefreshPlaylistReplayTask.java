/*
 * Calls HttpUtils.refreshAdapter with the stored PlaylistRepository when run as a two-argument
 * suspend lambda, then returns Unit. invoke never runs this instance directly: create builds a
 * copy bound to the supplied continuation, and that copy runs with Unit as its resume value.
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

public final class RefreshPlaylistReplayTask extends SuspendLambda implements Function2 {

   public final PlaylistRepository repository;

   /**
    * super(2, ...) gives arity two, matching the scope and continuation pair passed to invoke.
    */
   public RefreshPlaylistReplayTask(PlaylistRepository playlistRepository, Continuation continuation) {
      super(2, continuation);
      this.repository = playlistRepository;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new RefreshPlaylistReplayTask(this.repository, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      return ((RefreshPlaylistReplayTask)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // The repository refresh runs only if AppUtils.throwIfFailed returns normally for the resume
      // value.
      AppUtils.throwIfFailed(obj);
      HttpUtils.refreshAdapter(this.repository);
      return Unit.INSTANCE;
   }
}
