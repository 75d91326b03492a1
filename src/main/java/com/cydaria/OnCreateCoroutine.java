/*
 * Background start-up task launched from BaseApplication.onCreate: it checks that the library
 * database is present, then finishes. create builds a fresh instance for each run, invoke runs
 * that instance at once, and invokeSuspend does the work without suspending.
 */
package com.cydaria;

import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.storage.LibraryRepository;

@DebugMetadata(
   c = "com.cydaria.BaseApplication$onCreate$1",
   f = "BaseApplication.kt",
   l = {},
   m = "invokeSuspend"
)
public final class OnCreateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public OnCreateCoroutine(Continuation<? super OnCreateCoroutine> completion) {
      super(2, (Continuation) completion);
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new OnCreateCoroutine((Continuation) completion);
   }

   public final Object invoke(Object scope, Object completion) {
      // Runs the new instance with Unit as its result, so throwOnFailure in invokeSuspend passes
      // on this path.
      return ((OnCreateCoroutine) (Continuation) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object result) {
      // A failed incoming result is rethrown here, and the database check does not run.
      ResultKt.throwOnFailure(result);
      // Requires the shared database instance to be present.
      Objects.requireNonNull(LibraryRepository.getDatabase());
      return Unit.INSTANCE;
   }
}
