package app.dispatch;

import android.content.Context;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.albums.AlbumAdapter;
import app.albums.AlbumItemLambda;
import app.download.AppDispatchers;
import app.model.TrackIdSet;
import app.player.coroutines.PlaylistCreateJob;
import app.playlist.queue.AddAllToQueueCoroutine;
import app.playlist.queue.PlayNextCoroutine;
import chat.NewChatFragment;
import com.applovin.exoplayer2.an;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.zbm;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import coroutines.CoroutineLauncher;
import coroutines.CoroutineScopes;

import dialogs.Dialog2;

import freemusic.player.R;

import java.util.Objects;

import jvm.Intrinsics;

import playlist.CreateOrReplacePlaylistAction;
import playlist.PlaylistTabFragment;

/**
 * One class serves several callback interfaces: caseId picks the behaviour, and first and second
 * hold captured values whose types depend on that case. Pairing a case with the wrong values fails
 * with a ClassCastException only when the callback fires.
 */
public final class DispatchCallback implements com.applovin.exoplayer2.l.p_2.a_2, Dialog2.InputCallback, Dialog2.RecycleCallback, androidx.appcompat.widget.c0_2.b_2, ListenerSet.Event {
    public final int caseId;
    public final Object first;
    public final Object second;

    @Override
    public final void onInputSubmitted(CharSequence charSequence) {
        // Case 6 creates a playlist from the player screen. Every other id takes the playlist-tab
        // path, so an unexpected id ends up there.
        switch (this.caseId) {
            case 6: {
                PlayerFragment this$0 = (PlayerFragment) this.first;
                FragmentActivity it = (FragmentActivity) this.second;
                int classInitMarker = PlayerFragment.classInitMarker;
                // These checks throw at once, naming the parameter, instead of failing later
                // inside the coroutine.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(it, "$it");
                Intrinsics.checkNotNullParameter(charSequence, "input");
                LifecycleOwner viewLifecycleOwner = this$0.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
                // The scope comes from the fragment's view lifecycle owner, not the fragment
                // itself.
                androidx.lifecycle.n_2 m10 = androidx.activity.k_2.m(viewLifecycleOwner);
                AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                CoroutineLauncher.launch(m10, AppDispatchers.dispatcher, new PlaylistCreateJob(charSequence, this$0, it, null), 2);
                return;
            }
            default: {
                FragmentActivity it = (FragmentActivity) this.first;
                PlaylistTabFragment this$0 = (PlaylistTabFragment) this.second;
                int noOffset = PlaylistTabFragment.NO_OFFSET;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(charSequence, "input");
                // The limit is checked before trimming. For example, 48 letters plus 3 trailing
                // spaces (51 chars) is rejected even though the trimmed name would fit. A duration
                // of 1 is Toast.LENGTH_LONG.
                if (charSequence.length() > 50) {
                    Toast.makeText(it, it.getString(R.string.playlist_name_too_long), 1).show();
                    return;
                }
                String input = charSequence.toString();
                // Blank means empty or only whitespace. An empty string stays blank because the
                // loop never runs.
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
                    // The start index moves forward until it reaches a char above space, then the
                    // end index moves back the same way. For example, "  Rock\t" gives start 2 and
                    // end 5, which yields "Rock".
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
                    androidx.lifecycle.n_2 m10 = androidx.activity.k_2.m(viewLifecycleOwner);
                    AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
                    CoroutineLauncher.launch(m10, AppDispatchers.dispatcher, new CreateOrReplacePlaylistAction(inputStr, this$0, null), 2);
                    return;
                }
                // For a blank name, the toast appears only while the fragment still has an
                // activity; when detached, nothing happens. A duration of 0 is Toast.LENGTH_SHORT.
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
    public final void recycle() {
        // Case 5 restarts Google sign-in. Every other id refills the chat input.
        switch (this.caseId) {
            case 5: {
                MainActivity mainActivity = (MainActivity) this.first;
                GoogleApiClient googleApiClient = (GoogleApiClient) this.second;
                MainActivity.CompanionHolder companion = MainActivity.companion;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(googleApiClient, "$it");
                GoogleSignInResult googleSignInResult = mainActivity.signInResult;
                // The stored result is replaced, keeping its account, only when both an earlier
                // result and a client are held.
                if (googleSignInResult != null) {
                    GoogleApiClient googleApiClient2 = mainActivity.googleApiClient;
                    if (googleApiClient2 != null) {
                        GoogleSignInAccount googleSignInAccount = googleSignInResult.d;
                        if (googleApiClient2.j()) {
                            Objects.requireNonNull(Auth.c);
                            zbm.c(googleApiClient, googleApiClient.h(), false);
                        }
                        GoogleSignInResult googleSignInResult2 = new GoogleSignInResult(googleSignInAccount, new Status(1, null));
                        mainActivity.signInResult = googleSignInResult2;
                    }
                }
                // Sign-in restarts whether or not the stored result was reset.
                mainActivity.startGoogleSignIn();
                return;
            }
            default: {
                NewChatFragment this$0 = (NewChatFragment) this.first;
                String msg = (String) this.second;
                TextView textView = this$0.messageInput;
                // messageInput must be set by now; checkNotNull throws otherwise.
                Intrinsics.checkNotNull(textView);
                textView.setText(msg);
                EditText editText = this$0.messageInput;
                Intrinsics.checkNotNull(editText);
                // Places the cursor after the restored text.
                editText.setSelection(msg.length());
                return;
            }
        }
    }

    @Override
    public final void onMenuItemClick(MenuItem menuItem) {
        AlbumAdapter this$0 = (AlbumAdapter) this.first;
        TrackIdSet album = (TrackIdSet) this.second;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(album, "$album");
        Intrinsics.checkNotNullParameter(menuItem, "item");
        int itemId = menuItem.getItemId();
        // Play-all runs in the adapter's own scope; add-to-queue and play-next use the shared
        // CoroutineScopes instance.
        if (itemId == R.id.malf_play_all) {
            androidx.lifecycle.n_2 m10 = this$0.scope;
            AppDispatchers appDispatchers = AppDispatchers.INSTANCE;
            CoroutineLauncher.launch(m10, AppDispatchers.dispatcher, new AlbumItemLambda(album, null), 2);
        } else if (itemId == R.id.malf_add_to_queue) {
            long[] jArr = album.trackIds;
            // An album with no track ids is ignored for queueing. Play-all has no such check.
            // Unknown menu ids do nothing.
            if (jArr == null) {
                return;
            }
            CoroutineScopes coroutineScopes = CoroutineScopes.INSTANCE;
            AppDispatchers appDispatchers2 = AppDispatchers.INSTANCE;
            CoroutineLauncher.launch(coroutineScopes, AppDispatchers.dispatcher, new AddAllToQueueCoroutine(jArr, this$0, null), 2);
        } else if (itemId == R.id.malf_play_next) {
            long[] jArr2 = album.trackIds;
            if (jArr2 == null) {
                return;
            }
            CoroutineScopes coroutineScopes2 = CoroutineScopes.INSTANCE;
            AppDispatchers appDispatchers3 = AppDispatchers.INSTANCE;
            CoroutineLauncher.launch(coroutineScopes2, AppDispatchers.dispatcher, new PlayNextCoroutine(jArr2, this$0, null), 2);
        }
    }

    /**
     * The case id comes last; first and second must match the types that case casts to.
     */
    public DispatchCallback(Object obj, Object obj2, int caseId) {
        this.caseId = caseId;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        // obj is the listener handed in for each event. The captured first and second values are
        // passed through with it unchanged.
        switch (this.caseId) {
            case 1:
                com.applovin.exoplayer2.a.a_2.v((com.applovin.exoplayer2.a.b_2.a_2) this.first,
                        (com.applovin.exoplayer2.m.o_2) this.second, (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 2:
                com.applovin.exoplayer2.a.a_2.u((com.applovin.exoplayer2.a.b_2.a_2) this.first, (an.a_2) this.second,
                        (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 3:
                com.applovin.exoplayer2.a.a_2.c((com.applovin.exoplayer2.a.b_2.a_2) this.first, (String) this.second,
                        (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 4:
                com.applovin.exoplayer2.a.a_2.j0((com.applovin.exoplayer2.a.b_2.a_2) this.first,
                        (com.applovin.exoplayer2.c.e_2) this.second, (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 10:
                DefaultAnalyticsCollector.n((AnalyticsListener.EventTime) this.first, (DeviceInfo) this.second, (AnalyticsListener) obj);
                return;
            case 11:
                DefaultAnalyticsCollector.i((AnalyticsListener.EventTime) this.first, (MediaMetadata) this.second, (AnalyticsListener) obj);
                return;
            case 12:
                DefaultAnalyticsCollector.T((AnalyticsListener.EventTime) this.first, (PlaybackException) this.second,
                        (AnalyticsListener) obj);
                return;
            case 13:
                DefaultAnalyticsCollector.A((AnalyticsListener.EventTime) this.first, (TracksInfo) this.second, (AnalyticsListener) obj);
                return;
            case 14:
                DefaultAnalyticsCollector.C((AnalyticsListener.EventTime) this.first, (MediaLoadData) this.second, (AnalyticsListener) obj);
                return;
            // Any id not listed above, not only one, lands here and casts second to
            // DecoderCounters.
            default:
                DefaultAnalyticsCollector.b0((AnalyticsListener.EventTime) this.first, (DecoderCounters) this.second,
                        (AnalyticsListener) obj);
                return;
        }
    }
}
