/*
 * Plain mutable record of a media entry's name, status, thumbnails, album, number and expiry. Its
 * four constructors each fill a different subset of these fields, and fields a constructor skips
 * keep the Java defaults or the initializer below.
 */
package app.download.model;

public final class MediaInfo {
    public String name;
    public String status;
    public String thumbNail;
    public String album;
    public int number;
    /**
     * The -1 initializer applies to every constructor; only the first and last constructors
     * overwrite it.
     */
    public long expiry = -1L;
    public String mediumThumbnail;

    /**
     * Sets number to -1, mediumThumbnail to an empty string, status to "new" and expiry to
     * 604800000 in place of the -1 default.
     */
    public MediaInfo(String name, String thumbNail, String album) {
        this.name = name;
        this.thumbNail = thumbNail;
        this.number = -1;
        this.mediumThumbnail = "";
        this.album = album;
        this.expiry = 604800000;
        this.status = "new";
    }

    /**
     * Sets only name, number and mediumThumbnail and blanks thumbNail; album and status stay null
     * and expiry keeps -1.
     */
    public MediaInfo(String artistName, String name, String folderName, int number, String thumbNailMq) {
        this.name = name;
        this.thumbNail = "";
        this.number = number;
        this.mediumThumbnail = thumbNailMq;
    }

    public MediaInfo(String artistName, String name, String folderName, String thumbNail, int number, String thumbNailMq, String album) {
        this.name = name;
        this.thumbNail = thumbNail;
        this.number = number;
        this.mediumThumbnail = thumbNailMq;
        this.album = album;
    }

    public MediaInfo(String name, String thumbNail, int number, String thumbNailMq, String album, long expiry) {
        this.name = name;
        this.thumbNail = thumbNail;
        this.number = number;
        this.mediumThumbnail = thumbNailMq;
        this.album = album;
        this.expiry = expiry;
    }
}
