/*
 * Mutable record for one grid cell; viewType selects the adapter's layout and binding, and neither
 * constructor gives artwork a value.
 */
package app.download2;

public final class DownloadItem {
    public Object artwork;
    public long id;
    public int imageRes;
    public int viewType;
    public String path;
    public String title;
    public String subtitle;

    /**
     * Placeholder cell: only the id is set, and viewType 0 renders as an empty View.
     */
    public DownloadItem(long j) {
        this.id = j;
        this.viewType = 0;
    }

    public DownloadItem(long j, int i, String str, int i2, String str2, String str3) {
        this.id = j;
        this.viewType = i;
        this.title = str;
        this.imageRes = i2;
        this.path = str2;
        this.artwork = null;
        this.subtitle = str3;
    }
}
