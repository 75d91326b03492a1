package app.youtube

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.sqlite.db.SimpleSQLiteQuery
import app.dialog.ImportDialog
import app.model.TrackArtInfo
import app.playlist2.PlaylistAdapter
import app.storage.LibraryRepository
import app.tracks.TabsHarness
import com.cydaria.yt.YouTubePlayList
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.Status
import freemusic.player.R
import host.tapShown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import standin.GoogleApisStandIn

/**
 * The YouTube playlist import of the Playlists tab: the signed-in account's playlists (from the YouTube Data API
 * stand-in) are offered in the import dialog; the one picked is stored with its videos and listed in the tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [YouTubeImportTest.SignedInAccounts::class])
class YouTubeImportTest {
    private val h = TabsHarness()

    /** Google's token service on the device, for the test's signed-in accounts: their OAuth token. */
    @Implements(GoogleAuthUtil::class)
    class SignedInAccounts {
        companion object {
            val tokens = HashMap<String, String>()
            /** Accounts whose user has not yet allowed the app access: Google asks for consent. */
            val needConsent = HashSet<String>()

            @JvmStatic
            @Implementation
            fun getToken(context: Context, account: Account, scope: String): String =
                if (account.name in needConsent) throw UserRecoverableAuthException("NeedPermission", Intent("consent." + account.name))
                else tokens[account.name] ?: throw GoogleAuthException("not signed in")
        }
    }

    @Test
    fun importOffersTheAccountsPlaylistsAndStoresThePickedOne() {
        val tag = h.tag
        val token = "token-$tag"
        val vid = { n: Int -> tag.takeLast(10) + n }
        GoogleApisStandIn.account(token, "LL$tag")
        GoogleApisStandIn.playlist(token, "PLa$tag", "Road $tag")
        GoogleApisStandIn.playlist(token, "PLb$tag", "Gym $tag")
        GoogleApisStandIn.video("PLa$tag", vid(1), "Ann - One $tag")
        GoogleApisStandIn.video("PLa$tag", vid(2), "Bob - Two $tag")
        GoogleApisStandIn.video("PLb$tag", vid(3), "Cat - Three $tag")
        SignedInAccounts.tokens["tester.$tag@example.com"] = token
        h.start()
        h.activity.signInResult = GoogleSignInResult(GoogleSignInAccount.fromAccount(Account("tester.$tag@example.com", "com.google")), Status.RESULT_SUCCESS)
        val adapter = h.page<PlaylistAdapter>(5) { true }

        tapShown(h.activity.playlistsFragment.requireView().findViewById(R.id.pl_import_youtube_playlist_button))
        var dialog: ImportDialog? = null
        h.waitFor("import dialog") {
            dialog = h.activity.fragmentManager.fragments.filterIsInstance<ImportDialog>().lastOrNull()
            dialog?.listView?.adapter?.count == 3
        }
        val list = dialog!!.listView!!
        val offered = (0 until list.adapter.count).map { (list.adapter.getItem(it) as YouTubePlayList).title }
        assertEquals(listOf(h.activity.getString(R.string.liked_videos), "Road $tag", "Gym $tag"), offered)

        list.performItemClick(null, 1, 0L)
        h.waitFor("imported playlist listed") { adapter.playlists.any { it.name == "Road $tag" } }
        val stored = h.io { LibraryRepository.database.playlistDao().findIdByYoutubeId("PLa$tag") }!!
        val titles = h.io {
            val p = LibraryRepository.database.playlistDao().getPlaylistById(stored)!!
            LibraryRepository.database.trackDao().queryTracksByFlow(SimpleSQLiteQuery(p.buildQuery().toString())).map { (it as TrackArtInfo).title }
        }
        assertEquals(listOf("One $tag", "Two $tag"), titles)
        assertNull(h.io { LibraryRepository.database.playlistDao().findIdByYoutubeId("PLb$tag") })

        // An account without playlists of its own is offered only its liked videos.
        GoogleApisStandIn.account("$token-2", "LL2$tag")
        SignedInAccounts.tokens["other.$tag@example.com"] = "$token-2"
        h.activity.signInResult = GoogleSignInResult(GoogleSignInAccount.fromAccount(Account("other.$tag@example.com", "com.google")), Status.RESULT_SUCCESS)
        tapShown(h.activity.playlistsFragment.requireView().findViewById(R.id.pl_import_youtube_playlist_button))
        var second: ImportDialog? = null
        h.waitFor("second import dialog") {
            second = h.activity.fragmentManager.fragments.filterIsInstance<ImportDialog>().lastOrNull()
            second != null && second !== dialog && second?.listView?.adapter?.count == 1
        }

        // An account that has not yet allowed access: Google's consent screen opens, and once allowed the import goes on.
        SignedInAccounts.tokens["third.$tag@example.com"] = "$token-2"
        SignedInAccounts.needConsent += "third.$tag@example.com"
        h.activity.signInResult = GoogleSignInResult(GoogleSignInAccount.fromAccount(Account("third.$tag@example.com", "com.google")), Status.RESULT_SUCCESS)
        tapShown(h.activity.playlistsFragment.requireView().findViewById(R.id.pl_import_youtube_playlist_button))
        var consent: Intent? = null
        h.waitFor("consent screen") { consent = shadowOf(h.activity).nextStartedActivityForResult?.intent; consent?.action == "consent.third.$tag@example.com" }
        SignedInAccounts.needConsent.clear()
        shadowOf(h.activity).receiveResult(consent, Activity.RESULT_OK, null)
        h.waitFor("import dialog after consent") {
            val third = h.activity.fragmentManager.fragments.filterIsInstance<ImportDialog>().lastOrNull()
            third != null && third !== second && third.listView?.adapter?.count == 1
        }

        // No token to be had (here an account Google does not know): the import says it failed.
        h.activity.signInResult = GoogleSignInResult(GoogleSignInAccount.fromAccount(Account("nobody.$tag@example.com", "com.google")), Status.RESULT_SUCCESS)
        tapShown(h.activity.playlistsFragment.requireView().findViewById(R.id.pl_import_youtube_playlist_button))
        h.waitFor("error shown") { ShadowToast.getTextOfLatestToast() == h.activity.getString(R.string.error) }
    }
}
