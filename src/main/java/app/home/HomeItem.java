package app.home;

/**
 * One entry of a home-tab row: viewType picks the row cell, and the image comes from url when
 * set, else from imageRes. tag carries the entry's search or playlist key.
 */
public final class HomeItem {
    public final long id;
    public final int type;
    public final String title;
    public final int imageRes;
    public final String url;
    public final String extra;

    public HomeItem(long id, int type, String title, int imageRes, String url, String extra) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.imageRes = imageRes;
        this.url = url;
        this.extra = extra;
    }
}
