/*
 * One callback object serves several dialog and menu handlers, choosing its behaviour by caseId
 * and casting its two untyped fields to what that case expects. Dialog text input either starts a
 * playlist-creation job for the player screen (case 6) or validates, trims and creates or replaces
 * a playlist for the playlist tab. Dialog button clicks either restart Google sign-in (case 5) or
 * put a message into a chat input. Album menu clicks start play-all, add-to-queue or play-next
 * work. Each long-running action is launched as a coroutine on ThreadPools.dispatcher.
 */
package app.dispatch;

import android.content.Context;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import androidx.appcompat.widget.PopupMenu;
import app.albums.AlbumItemLambdaKt;
import app.albums.AlbumTabAdapter;
import app.util2.ThreadPools;
import app.model.TrackIdSet;
import app.player.coroutines.PlaylistCreateJobKt;
import app.playlist.queue.AddAllToQueueCoroutine;
import app.playlist.queue.PlayNextCoroutine;
import chat.NewChatFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import freemusic.player.R;

import kotlin.jvm.internal.Intrinsics;

import playlist.CreateOrReplacePlaylistAction;
import playlist.PlaylistTabFragment;

// ExoPlayer analytics ListenerSet.Event lambda bodies (DefaultAnalyticsCollector's private lambdas) merged in here were removed: nothing calls them.
public final class DispatchCallback implements MaterialDialog.InputCallback, MaterialDialog.SingleButtonCallback, PopupMenu.OnMenuItemClickListener {
    /**
     * Selects the branch in each handler. The meaning of first and second depends on it, so a pair
     * that doesn't match the case fails with ClassCastException.
     */
    public final int caseId;
    public final Object first;
    public final Object second;

    @Override
    public final void onInput(MaterialDialog dialog, CharSequence charSequence) {
        // Only 6 is matched explicitly; any other caseId falls into the playlist-tab branch.
        switch (this.caseId) {
            case 6: {
                PlayerFragment this$0 = (PlayerFragment) this.first;
                FragmentActivity it = (FragmentActivity) this.second;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(it, "$it");
                Intrinsics.checkNotNullParameter(charSequence, "input");
                LifecycleOwner viewLifecycleOwner = this$0.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                // The job runs on the view lifecycle's scope, so it is cancelled when the
                // fragment's view lifecycle is destroyed.
                LifecycleCoroutineScope m10 = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
                ThreadPools appDispatchers = ThreadPools.INSTANCE;
                // The raw input is passed on untrimmed, without the length or blank checks of the
                // other branch.
                BuildersKt.launch(m10, ThreadPools.dispatcher, CoroutineStart.DEFAULT, (s, c) -> PlaylistCreateJobKt.PlaylistCreateJob(charSequence, this$0, it, c));
                return;
            }
            default: {
                FragmentActivity it = (FragmentActivity) this.first;
                PlaylistTabFragment this$0 = (PlaylistTabFragment) this.second;
                int noOffset = PlaylistTabFragment.NO_OFFSET;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(charSequence, "input");
                // Length is checked on the raw input before any trimming. A 51-character entry
                // with padding spaces is rejected with a long toast even if its trimmed name would
                // fit.
                if (charSequence.length() > 50) {
                    Toast.makeText(it, it.getString(R.string.playlist_name_too_long), 1).show();
                    return;
                }
                String input = charSequence.toString();
                // Blank means empty or made only of Character.isWhitespace characters. For
                // example, "   " stays blank, while " a" becomes non-blank at index 1.
                boolean isBlank = true;
                if (input != null) {
                    int length = input.length();
                    int index = 0;
                    while (true) {
                        if (index >= length) {
                            break;
                        } else if (!Character.isWhitespace(input.charAt(index))) {
                            isBlank = false;
                            break;
                        } else {
                            index++;
                        }
                    }
                }
                if (!isBlank) {
                    // Strip characters up to and including the space from both ends.
                    int end = input.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    // Moves start forward first, then end backward, each stopping at the first
                    // character above code 32. Example: for "  Rock \t", start stops at 2 and end
                    // at 5, giving "Rock". This test differs from the blank check, so input of
                    // only non-whitespace control characters such as U+0000 trims to an empty
                    // name.
                    while (start <= end) {
                        boolean isTrimmable = Intrinsics.compare(input.charAt(!startFound ? start : end), 32) <= 0;
                        if (!startFound) {
                            if (!isTrimmable) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else if (!isTrimmable) {
                            break;
                        } else {
                            end--;
                        }
                    }
                    String inputStr = input.subSequence(start, end + 1).toString();
                    LifecycleOwner viewLifecycleOwner = this$0.getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                    LifecycleCoroutineScope m10 = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
                    ThreadPools appDispatchers = ThreadPools.INSTANCE;
                    // The trimmed name is used, on the view lifecycle's scope.
                    BuildersKt.launch(m10, ThreadPools.dispatcher, CoroutineStart.DEFAULT, (s, c) -> new CreateOrReplacePlaylistAction(inputStr, this$0).run(c));
                    return;
                }
                // A blank name shows a short toast, and only when the fragment is still attached
                // to an activity.
                FragmentActivity activity = this$0.getActivity();
                if (activity == null) {
                    return;
                }
                Toast.makeText(activity, R.string.empty_playlist_name, 0).show();
                return;
            }
        }
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        // Only 5 is matched explicitly; any other caseId is the chat branch.
        switch (this.caseId) {
            case 5: {
                MainActivity mainActivity = (MainActivity) this.first;
                GoogleApiClient googleApiClient = (GoogleApiClient) this.second;
                MainActivity.CompanionHolder companion = MainActivity.companion;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(googleApiClient, "$it");
                GoogleSignInResult googleSignInResult = mainActivity.signInResult;
                // When a stored sign-in result and client both exist, the user is signed out if
                // connected. The stored result is then replaced by one carrying the same account
                // with a Status built from code 1. In every case a new sign-in is started
                // afterwards.
                if (googleSignInResult != null) {
                    GoogleApiClient googleApiClient2 = mainActivity.googleApiClient;
                    if (googleApiClient2 != null) {
                        GoogleSignInAccount googleSignInAccount = googleSignInResult.getSignInAccount();
                        if (googleApiClient2.isConnected()) {
                            // Connection is tested on the activity's own client, while sign-out
                            // goes through the client passed in as second.
                            Auth.GoogleSignInApi.signOut(googleApiClient);
                        }
                        GoogleSignInResult googleSignInResult2 = new GoogleSignInResult(googleSignInAccount, new Status(1, null));
                        mainActivity.signInResult = googleSignInResult2;
                    }
                }
                mainActivity.startGoogleSignIn();
                return;
            }
            default: {
                // Fills the chat input with the stored message and puts the cursor after its last
                // character; checkNotNull throws if the input view is missing.
                NewChatFragment this$0 = (NewChatFragment) this.first;
                String msg = (String) this.second;
                TextView textView = this$0.getMessageInput();
                Intrinsics.checkNotNull(textView);
                textView.setText(msg);
                EditText editText = this$0.getMessageInput();
                Intrinsics.checkNotNull(editText);
                editText.setSelection(msg.length());
                return;
            }
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // first must be the adapter and second the album. The method returns true for every item
        // id, unknown ones included, marking the click as consumed.
        AlbumTabAdapter this$0 = (AlbumTabAdapter) this.first;
        TrackIdSet album = (TrackIdSet) this.second;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(album, "$album");
        Intrinsics.checkNotNullParameter(menuItem, "item");
        int itemId = menuItem.getItemId();
        if (itemId == R.id.malf_play_all) {
            // Play-all runs on the adapter's lifecycle scope, while the queue actions below use
            // GlobalScope and so are not cancelled with that lifecycle.
            LifecycleCoroutineScope m10 = this$0.getLifecycleScope();
            ThreadPools appDispatchers = ThreadPools.INSTANCE;
            BuildersKt.launch(m10, ThreadPools.dispatcher, CoroutineStart.DEFAULT, (s, c) -> AlbumItemLambdaKt.playAlbumTracks(album, c));
        } else if (itemId == R.id.malf_add_to_queue) {
            long[] jArr = album.getTrackIds();
            // An album with no track ids makes add-to-queue, and likewise play-next, do nothing.
            if (jArr == null) {
                return true;
            }
            GlobalScope coroutineScopes = GlobalScope.INSTANCE;
            BuildersKt.launch(coroutineScopes, ThreadPools.dispatcher, CoroutineStart.DEFAULT, (s, c) -> new AddAllToQueueCoroutine(jArr, this$0).run(c));
        } else if (itemId == R.id.malf_play_next) {
            long[] jArr2 = album.getTrackIds();
            if (jArr2 == null) {
                return true;
            }
            GlobalScope coroutineScopes2 = GlobalScope.INSTANCE;
            BuildersKt.launch(coroutineScopes2, ThreadPools.dispatcher, CoroutineStart.DEFAULT, (s, c) -> new PlayNextCoroutine(jArr2, this$0).run(c));
        }
        return true;
    }

    public DispatchCallback(Object obj, Object obj2, int caseId) {
        this.caseId = caseId;
        this.first = obj;
        this.second = obj2;
    }
}
