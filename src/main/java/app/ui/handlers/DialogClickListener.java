/*
 * The int action chooses a branch in onClick, and target is cast to that branch's screen type, so
 * each pair must match or the click throws. Branches cover the power saver explainer, account
 * sign-in, purchase, lyrics translation, dialog dismissal, chat sending and the file browser
 * filter. Any action above 5 goes to the file browser branch. Several branches read static state
 * in Options, PlayerBridge and BaseApplication.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dispatch.DispatchCallback;
import app.filebrowser.FileTabFragment;
import app.filebrowser.MediaFilter;
import app.playback.PlayerBridge;
import androidx.fragment.app.DialogFragment;
import app.ui.DialogHelper;
import chat.NewChatFragment;
import chat.ResponseMessage;
import com.cydaria.BaseApplication;
import com.cydaria.DialogPowerSaverExplainerActivity;
import com.cydaria.MainActivity;
import com.cydaria.PaywallActivity;
import com.cydaria.components.LyricsActivity;
import com.cydaria.components.options.Options;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import freemusic.player.R;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Cast in onClick to the type the chosen branch expects.
     */
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                DialogPowerSaverExplainerActivity this$0 = (DialogPowerSaverExplainerActivity) this.target;
                int i = DialogPowerSaverExplainerActivity.requestCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // With the pip option on, the player moves into picture-in-picture through the
                // main activity when one exists; otherwise playback is paused. The explainer
                // closes in both cases.
                if (Options.pip) {
                    BaseApplication.AnalyticsLogger analyticsHelper = BaseApplication.analyticsHelper;
                    MainActivity mainActivity = BaseApplication.mainActivity;
                    if (mainActivity != null) {
                        mainActivity.enterPipMode();
                    }
                } else {
                    PlayerBridge playerBridge = PlayerBridge.INSTANCE;
                    playerBridge.pause();
                }
                this$0.finish();
                break;
            }
            case 1: {
                MainActivity this$02 = (MainActivity) this.target;
                MainActivity.CompanionHolder companion = MainActivity.companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                GoogleSignInResult googleSignInResult = this$02.signInResult;
                boolean signedIn = false;
                // Signed in means a stored result that reports success; a null or failed result
                // counts as signed out.
                if (googleSignInResult != null && googleSignInResult.isSuccess()) {
                    signedIn = true;
                }
                if (signedIn) {
                    GoogleApiClient googleApiClient = this$02.googleApiClient;
                    // When already signed in, a yes/no dialog asks whether to switch account and
                    // hands the activity and client to DispatchCallback action 5; with no client
                    // the click does nothing.
                    if (googleApiClient != null) {
                        DialogHelper.showYesNoDialog(this$02, R.string.switch_account_question, new DispatchCallback(this$02, googleApiClient, 5), null);
                        break;
                    }
                } else {
                    // When signed out, the sign-in flow starts directly without a prompt.
                    this$02.startGoogleSignIn();
                    break;
                }
                break;
            }
            case 2: {
                PaywallActivity this$03 = (PaywallActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.startPurchase();
                break;
            }
            case 3: {
                LyricsActivity this$04 = (LyricsActivity) this.target;
                int i2 = LyricsActivity.initialMode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$04, "this$0");
                // Loads the googleQuery value and logs it under the "Lyrics translation" event.
                this$04.loadUrl(this$04.googleQuery);
                BaseApplication.analyticsHelper.logEvent("Lyrics translation", new String[][]{new String[]{"googleLyricsQuery", this$04.googleQuery}});
                break;
            }
            case 4: {
                DialogFragment this$05 = (DialogFragment) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$05, "this$0");
                this$05.dismiss();
                break;
            }
            case 5: {
                NewChatFragment this$06 = (NewChatFragment) this.target;
                int i4 = NewChatFragment.INITIAL_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$06, "this$0");
                EditText editText = this$06.getMessageInput();
                // Throws NullPointerException when the fragment has no input view.
                kotlin.jvm.internal.Intrinsics.checkNotNull(editText);
                String text = editText.getText().toString();
                // Empty input sends nothing. Otherwise the message is built with id -1 and the
                // current time, and the field is cleared only after sending.
                if (text.length() > 0) {
                    this$06.sendUserMessage(new ResponseMessage(-1L, System.currentTimeMillis(), text));
                    TextView textView = this$06.getMessageInput();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(textView);
                    textView.setText("");
                    break;
                }
                break;
            }
            default: {
                FileTabFragment this$07 = (FileTabFragment) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$07, "this$0");
                // The filter is set before reloading so the reload applies the music filter.
                this$07.setContentFilter(MediaFilter.MUSIC);
                this$07.reloadFolder();
                break;
            }
        }
    }
}
