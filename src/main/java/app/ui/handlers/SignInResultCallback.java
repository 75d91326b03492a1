/*
 * Receives a Google sign-in result, stores it on the main activity, then passes it to
 * handleSignInResult.
 */
package app.ui.handlers;

import com.cydaria.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import kotlin.jvm.internal.Intrinsics;

public final class SignInResultCallback implements ResultCallback {
    public final MainActivity activity;

    public SignInResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        MainActivity this$0 = this.activity;
        MainActivity.CompanionHolder companion = MainActivity.companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Stored first so that code reading signInResult, such as the account button's signed-in
        // check, sees this result. A Result that is not a GoogleSignInResult throws
        // ClassCastException here.
        this$0.signInResult = (GoogleSignInResult) result;
        GoogleSignInResult googleSignInResult = this$0.signInResult;
        this$0.handleSignInResult(googleSignInResult);
    }
}
