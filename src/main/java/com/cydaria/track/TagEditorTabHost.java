/*
 * Hosts a three-tab editor (summary, tags, lyrics) for one track whose id arrives as a long extra
 * in the launching intent. The tab base class asks this host for the tab count, the titles and the
 * fragments. Each of these first resolves the track through loadTrack, so a missing or unknown id
 * gives zero tabs and no fragments. Fragments are created on their first request and the same
 * instance is returned on later requests for that index.
 */
package com.cydaria.track;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.cydaria.data.TrackLibrary;
import com.cydaria.components.tabactivity.TabFragmentActivity;

import freemusic.player.R;

public class TagEditorTabHost extends TabFragmentActivity {

    private Track track;
    private Fragment summaryFragment, tagsFragment, lyricsFragment;


    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        // Opens on the summary tab, since index 0 is the first entry in both getTabTitles and
        // createFragment.
        this.selectTab(0);
    }

    @Override
    protected int getTabCount() {
        // The count must agree with getTabTitles, which returns three titles or none under the
        // same track check.
        return (this.loadTrack() != null) ? 3 : 0;
    }

    @Override
    protected String[] getTabTitles() {
        if (this.loadTrack() != null) {
            return new String[]{
                    this.getString(R.string.summary),
                    this.getString(R.string.tags),
                    this.getString(R.string.lyrics)
            };
        }
        return new String[0];
    }

    @Override
    protected Fragment createFragment(int index) {
        if (this.loadTrack() == null) {
            return null;
        }

        // Any index outside 0 to 2 falls through to null.
        switch (index) {
            case 0:
                if (this.summaryFragment == null) {
                    this.summaryFragment = new SummaryFragment();
                }
                return this.summaryFragment;
            case 1:
                if (this.tagsFragment == null) {
                    this.tagsFragment = new TagsFragment();
                }
                return this.tagsFragment;
            case 2:
                if (this.lyricsFragment == null) {
                    this.lyricsFragment = new LyricsFragment();
                }
                return this.lyricsFragment;
        }
        return null;
    }

    // *********************************************************************************************
    //
    // Track loading
    //
    // *********************************************************************************************

    private Track loadTrack() {
        // Only a successful lookup is cached. A null result leaves track unset, so every later
        // call reads the intent again, queries the library again and logs the error again.
        if (this.track != null) {
            return this.track;
        }

        // -1 is the default for an absent extra, so a caller that passes -1 explicitly is treated
        // as passing nothing.
        long trackId = this.getIntent().getLongExtra("TRACK_ID_KEY", -1);
        if (trackId != -1) {
            this.track = TrackLibrary.getInstance().getTrack(trackId);
            if (this.track == null) {
                Log.e("YL", "[TagEditorTabHost] passed track-id for non existent track. trackId=" + trackId);
            }
        } else {
            Log.e("YL", "[TagEditorTabHost] track-id haven't been passed.");
        }

        return this.track;
    }
}
