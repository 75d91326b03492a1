/*
 * Refreshes two things in a fixed order once invoked as a two-argument suspend lambda: first
 * HttpUtils.refreshMainActivity with the stored FragmentActivity, then HttpUtils.refreshAdapter
 * with the stored PlaylistRepository. invoke builds a new instance through create for the given
 * continuation and runs it with Unit as the resume value.
 */
package app.playback.tasks;

import androidx.fragment.app.FragmentActivity;
import app.http2.HttpUtils;
import app.repository.PlaylistRepository;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ApplyChangesTask extends SuspendLambda implements Function2 {

   public final FragmentActivity activity;

   public final PlaylistRepository repository;

   public ApplyChangesTask(FragmentActivity fragmentActivity, PlaylistRepository playlistRepository, Continuation continuation) {
      super(2, continuation);
      this.activity = fragmentActivity;
      this.repository = playlistRepository;
   }

   @Override
   public final Continuation create(Object obj, Continuation continuation) {
      return new ApplyChangesTask(this.activity, this.repository, continuation);
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // Casting obj to CoroutineScope means any other first argument fails with ClassCastException
      // before the body runs.
      return ((ApplyChangesTask)this.create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      AppUtils.throwIfFailed(obj);
      // The activity refresh comes first; if it throws, refreshAdapter is never reached.
      HttpUtils.refreshMainActivity(this.activity);
      HttpUtils.refreshAdapter(this.repository);
      return Unit.INSTANCE;
   }
}
