package app.ui;

/**
 * Receives the adapter position of a tapped row (DownloadAdapter rows -> DownloadFragment).
 */
public interface ItemClickCallback {
    void onItemClick(int position);
}
