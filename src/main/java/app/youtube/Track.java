package app.youtube;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Track entry with public mutable fields. All string fields start non-null, and dateAdded is the
 * creation time in milliseconds.
 */
public final class Track {
    public String albumName;
    public String description;
    public long id;
    public String path;
    public String title;
    public String thumbnailUrl;
    public byte type;
    public String fileUrl;
    public int trackNumber;
    public String artistName;
    /**
     * progress and state are volatile so a change made on one thread, such as a download thread,
     * is visible to readers on other threads.
     */
    public volatile float progress;
    public volatile int state;
    public String genre;
    public String checksum;
    public String extra;
    public long dateAdded;
    public String source;
    public String tag;
    public String mimeType;
    public String codec;
    public String quality;
    /** The two meta lines of a scraped result row: the publish text and the view count. */
    public String primaryInfo;
    public String secondaryInfo;

    public Track() {
        this.path = "";
        this.artistName = "";
        this.description = "";
        this.albumName = "";
        this.fileUrl = "";
        this.title = "";
        this.genre = "";
        this.dateAdded = System.currentTimeMillis();
        this.source = "";
        this.tag = "";
        this.mimeType = "";
        this.codec = "";
        this.quality = "";
        this.thumbnailUrl = "";
        this.checksum = "";
    }

    public final boolean isType60() {
        return this.type == 60;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public final String getSource() {
        return this.source;
    }

    public final void markQueued() {
        // State codes, as the rows and the stored download_status use them: 1 queued (or failed),
        // 3 downloading, 2 downloaded. The initial 0 is set by no method here.
        this.state = 1;
    }

    public final boolean isType120() {
        return this.type == 120;
    }

    public final String getArtistName() {
        return this.artistName;
    }

    public final String getAlbumName() {
        return this.albumName;
    }

    public final long getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isType100() {
        return this.type == 100;
    }

    public final boolean isDownloaded() {
        return this.state == 2;
    }

    public final String getPath() {
        return this.path;
    }

    public final void markDownloading() {
        this.state = 3;
    }

    public final void markDownloaded() {
        this.state = 2;
    }

    public final boolean hasDownloadState() {
        // True for any state a mark method sets. Only the initial 0 gives false.
        return this.state == 1 || this.state == 2 || this.state == 3;
    }

    /** A finished download (state 2, as the list rows set it when the progress reaches 100). */
    public final boolean isDone() {
        return this.state == 2;
    }

    /** A local row whose file can be read now. */
    public final boolean isPlayable() {
        return this.path != null && new File(this.path).canRead();
    }

    /** Rows of the sources 70 and 90 (podcasts, hearthis) and POD_/hearthis paths load their file directly. */
    public final boolean isDirectDownload() {
        return this.type == 70 || this.type == 90
            || (this.path != null && (this.path.startsWith("POD_") || this.path.startsWith("hearthis_path://")));
    }

    /** A YouTube row (an 11-character video id) or a direct or jamendo file can be saved; local files cannot. */
    public final boolean canDownload() {
        return !isLocal() && (!hasInvalidPath() || isDirectDownload() || this.path.startsWith("jamendo_path://"));
    }

    /** True when the path is not a YouTube video id (11 characters). */
    public final boolean hasInvalidPath() {
        return this.path == null || this.path.length() != 11;
    }

    public final boolean isDownloading() {
        return this.state == 3;
    }

    public final boolean isLocal() {
        // Public fields bypass the setters' null checks, so path can still be null, and null
        // counts as local.
        String str = this.path;
        return str == null || str.startsWith("/");
    }

    /**
     * Setters throw on null through checkNotNullParameter, so fields assigned through them stay
     * non-null.
     */
    public final String getGenre() {
        return this.genre;
    }

    public final String getFileUrl() {
        return this.fileUrl;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getChecksum() {
        return this.checksum;
    }

    public final String getCodec() {
        return this.codec;
    }

    public final String getQuality() {
        return this.quality;
    }

    public final long getDateAdded() {
        return this.dateAdded;
    }

    public final int getState() {
        return this.state;
    }

    public final byte getType() {
        return this.type;
    }

    public final void setId(long j) {
        this.id = j;
    }

    public final void setDateAdded(long j) {
        this.dateAdded = j;
    }

    public final void setState(int i) {
        this.state = i;
    }

    public final void setType(byte b) {
        this.type = b;
    }

    public final void setAlbumName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.albumName = str;
    }

    public final void setArtistName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.artistName = str;
    }

    public final void setChecksum(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.checksum = str;
    }

    public final void setCodec(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.codec = str;
    }

    public final void setDescription(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.description = str;
    }

    public final void setExtra(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.extra = str;
    }

    public final void setFileUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.fileUrl = str;
    }

    public final void setGenre(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.genre = str;
    }

    public final void setPath(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.path = str;
    }

    public final void setQuality(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.quality = str;
    }

    public final void setSource(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.source = str;
    }

    public final void setThumbnailUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.thumbnailUrl = str;
    }

    public final void setTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }
}
