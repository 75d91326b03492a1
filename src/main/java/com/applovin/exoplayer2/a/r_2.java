package com.applovin.exoplayer2.a;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import app.util2.ThreadPools;

import app.playlist.queue.AddToPlaylistDialogCoroutine2;

import java.util.Collection;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * onInput always reads d as an Activity and e as a Collection. (The ExoPlayer analytics-event
 * lambdas merged in here are the library's own and run inside it.)
 */
public final class r_2 implements MaterialDialog.InputCallback {
    // Which merged lambda the instance was built as (kept as passed).
    public final int c;
    public final Object d;
    public final Object e;

    public r_2(Object target, Object payload, int invokeMethod) {
        this.c = invokeMethod;
        this.d = target;
        this.e = payload;
    }

    @Override // MaterialDialog.InputCallback
    public final void onInput(MaterialDialog dialog, CharSequence input) {
        Activity activity = (Activity) d;
        Collection collection = (Collection) e;
        // A null activity, id collection or input fails these checks before any work is launched.
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(collection, "$finalIds");
        Intrinsics.checkNotNullParameter(input, "input");
        GlobalScope scope = GlobalScope.INSTANCE;
        // The playlist work runs on ThreadPools.background in GlobalScope,
        // not in a scope taken from the activity, so onInput returns at once.
        BuildersKt.launch(scope, ThreadPools.background, CoroutineStart.DEFAULT, (s, c) -> new AddToPlaylistDialogCoroutine2(input, activity, collection).run(c));
    }
}
