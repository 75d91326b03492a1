/*
 * Handles a click on a SearchFeedAdapter row according to kind. Kinds 0 to 3 pass owner.sourceUrl
 * to a MainActivity search. Kinds 8 and 11 open a URL dialog. Every other kind hands a new task
 * object holding the adapter to d_2.A, together with owner.lifecycleScope and
 * ThreadPools.dispatcher. For kinds 0 to 3 the adapter's context must be a MainActivity, or the
 * cast throws.
 */
package app.home

import android.view.View
import app.player.DialogUtils
import app.util2.PrefKeys
import app.util2.ThreadPools
import com.cydaria.MainActivity
import com.bumptech.glide.d_2

class ItemClickListener(val owner: SearchFeedAdapter, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> { val activity = owner.context as MainActivity; activity.searchVideos(owner.sourceUrl!!.replace("soundcloud://", "")) }
            // Kinds 1 and 3 pass the URL unchanged, and kinds 2 and 3 repeat what 0 and 1 do.
            1 -> { val activity2 = owner.context as MainActivity; activity2.searchOnline(owner.sourceUrl!!) }
            2 -> { val activity3 = owner.context as MainActivity; activity3.searchVideos(owner.sourceUrl!!.replace("soundcloud://", "")) }
            3 -> { val activity4 = owner.context as MainActivity; activity4.searchOnline(owner.sourceUrl!!) }
            4 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, OpenUrlCoroutine(owner, null), 2)
            5 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, SoundCloudOpenCoroutine(owner, null), 2)
            6 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, OpenItemTask(owner, null), 2)
            7 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, OpenLinkTask(owner, null), 2)
            8 -> {
                // The dialog gets the URL from PrefKeys.getUrl, not the row's sourceUrl.
                DialogUtils.showOpenUrlDialog(owner.context, PrefKeys.getUrl())
            }
            9 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, OpenSoundCloudTask(owner, null), 2)
            10 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, ShowTitleCoroutine(owner, null), 2)
            11 -> {
                DialogUtils.showOpenUrlDialog(owner.context, PrefKeys.getUrl())
            }
            12 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, ActivityUrlCoroutine(owner, null), 2)
            13 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, ProviderUrlCoroutine(owner, null), 2)
            14 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, AlbumTitleCoroutine(owner, null), 2)
            15 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, ActivityLaunchCoroutine(owner, null), 2)
            16 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, PlayStationAction(owner, null), 2)
            17 -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, SoundCloudOpener(owner, null), 2)
            else -> d_2.A(owner.lifecycleScope, ThreadPools.dispatcher, PlaybackLinkCoroutine(owner, null), 2)
        }
    }
}
