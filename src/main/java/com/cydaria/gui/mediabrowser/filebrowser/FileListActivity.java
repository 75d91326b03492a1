/*
 * An activity that hosts one file-browser fragment, chosen by the intent action: a folder picker,
 * a media file picker, or the plain browser. The fragment is added only on the first creation;
 * after recreation the one the FragmentManager restored is reused. Up navigation first asks the
 * fragment to go up a level, and when the intent carries "parentTag" the parent becomes
 * MainActivity with that tag passed along.
 */
package com.cydaria.gui.mediabrowser.filebrowser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import com.cydaria.BaseActionBarActivity;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.FolderFragment;
import com.cydaria.gui.mediabrowser.MediaFileFragment;
import com.google.android.gms.analytics.GoogleAnalytics;

import freemusic.player.R;

public class FileListActivity extends BaseActionBarActivity {

    /**
     * Each action is prefixed with the class name, e.g.
     * "com.cydaria.gui.mediabrowser.filebrowser.FileListActivity.PICK_FILE".
     */
    public static final String PICK_FILE_ACTION = FileListActivity.class.getName() + ".PICK_FILE";
    public static final String PICK_FOLDER_ACTION = FileListActivity.class.getName() + ".PICK_FOLDER";
    public static final String PICK_MEDIA_ACTION = FileListActivity.class.getName() + ".PICK_MEDIA";

    private FileBrowserFragment fragment;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FragmentManager manager = getSupportFragmentManager();
        Fragment foundFragment = manager.findFragmentById(R.id.fragment_content);

        // The container is empty only on first creation; after a configuration change the
        // FragmentManager has already restored the fragment, and adding another would stack two.
        if (foundFragment == null) {
            fragment = createFragment(getIntent().getAction());

            manager.beginTransaction()
                    .add(R.id.fragment_content, fragment)
                    .commitAllowingStateLoss();
        } else {
            // Whatever sits in the container is treated as a FileBrowserFragment, which
            // FolderFragment and MediaFileFragment both are.
            fragment = (FileBrowserFragment) foundFragment;
        }
    }

    /**
     * PICK_MEDIA_ACTION, a null action and any other action all fall through to the plain
     * FileBrowserFragment.
     */
    private FileBrowserFragment createFragment(String intentAction) {
        if (PICK_FOLDER_ACTION.equals(intentAction)) {
            return new FolderFragment();
        } else if (PICK_FILE_ACTION.equals(intentAction)) {
            return new MediaFileFragment();
        }
        return new FileBrowserFragment();
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Intent parentActivityIntent = super.getSupportParentActivityIntent();
        // With a "parentTag" extra, the default parent is replaced by MainActivity with NEW_TASK
        // and CLEAR_TOP, and the tag is copied over.
        if (getIntent().hasExtra("parentTag")) {
            parentActivityIntent = new Intent(this, MainActivity.class);
            parentActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            parentActivityIntent.putExtra("parentTag", getIntent().getStringExtra("parentTag"));
        }
        return parentActivityIntent;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The fragment handles up itself while it can go up a level; only when it returns false
        // does normal parent navigation run.
        if (fragment.navigateUp()) {
            return true;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.a((Context) this).a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.a((Context) this).c(this);
    }
}
