package com.cydaria;

import androidx.activity.k_2;

import java.util.Objects;

import r7.g_2;

import t7.d_2;

import v7.e_2;
import v7.h_2;

import z7.p_2;

import database.AppDatabase;

@e_2(
   c = "com.cydaria.BaseApplication$onCreate$1",
   f = "BaseApplication.kt",
   l = {},
   m = "invokeSuspend"
)
public final class OnCreateCoroutine extends h_2 implements p_2 {

   public OnCreateCoroutine(d_2<? super OnCreateCoroutine> completion) {
      super(2, (d_2) completion);
   }

   public final d_2<g_2> create(Object value, d_2<?> completion) {
      return (d_2<g_2>) (d_2) new OnCreateCoroutine((d_2) completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((OnCreateCoroutine) this.create(scope, (d_2) completion)).invokeSuspend(g_2.a);
   }

   // The block does not suspend. It only requires AppDatabase.database to be set, and throws
   // NullPointerException inside this coroutine when it is null.
   public final Object invokeSuspend(Object result) {
      k_2.v(result);
      // Requires the shared database instance to be present.
      Objects.requireNonNull(AppDatabase.database);
      return g_2.a;
   }
}
