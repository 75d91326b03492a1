package app.player.coroutines;

import android.content.Context;

import playlist.PlaylistTabFragment;

public final class PostExecuteTask extends ItemWithId {
    public final PlaylistTabFragment host;

    @Override
    public final void onPostExecute(Object result) {
        // The result must be a Number. The parent gets its int value first, and the refresh runs
        // only when host.isAdded() holds.
        super.onPostExecute(((Number) result).intValue());
        if (this.host.isAdded()) {
            this.host.refreshPlaylist();
        }

    }

    public PostExecuteTask(Long itemId, Context context, PlaylistTabFragment host) {
        super(itemId, context);
        this.host = host;
    }
}
