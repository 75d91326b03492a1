/*
 * Shows the current folder path as a row of tappable segments. setPaths replaces the segment list
 * and redraws it. On bind, each segment gets a MultiActionClickListener in mode 0, which joins the
 * segments up to the tapped one and passes that path to listener.
 */
package app.filebrowser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import freemusic.player.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FolderPathAdapter extends RecyclerView.Adapter {
    /**
     * Must be set before rows are bound; a row bound while it is null gets no click handler.
     */
    public FolderPathAdapter.PathSelectListener listener;
    /**
     * Path segments in display order; index 0 is the first part of every joined path.
     */
    public final ArrayList<String> paths = new ArrayList<>();

    public interface PathSelectListener {
        void onPathSelected(String str);
    }

    public final class PathViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public PathViewHolder(View v) {
            super(v);
            View findViewById = v.findViewById(R.id.text);
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.text)");
            this.label = (TextView) findViewById;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PathViewHolder viewHolder = (PathViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.label.setText(this.paths.get(position));
        // The click handler receives this adapter's own paths list, so a tap joins the segments as
        // they stand at tap time.
        if (this.listener != null && this.paths.size() > position) {
            viewHolder.label.setOnClickListener(new MultiActionClickListener(this, this.paths, position, 0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_list_view_simple_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new PathViewHolder(v);
    }

    public final void setPaths(List<String> currentFolderPathForListView) {
        Intrinsics.checkNotNullParameter(currentFolderPathForListView, "currentFolderPathForListView");
        // The caller's list is copied, so later changes to it do not reach the adapter.
        this.paths.clear();
        this.paths.addAll(currentFolderPathForListView);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }
}
