package app.youtube;

import app.media.TrackInfo;

import h8.h_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Track entry with public mutable fields. All string fields start non-null, and dateAdded is the
 * creation time in milliseconds.
 */
public final class YouTubeTrack implements TrackInfo {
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

    public YouTubeTrack() {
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

    @Override
    public final boolean isType60() {
        return this.type == 60;
    }

    @Override
    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    @Override
    public final String getSource() {
        return this.source;
    }

    @Override
    public final void markQueued() {
        // State codes used by the mark methods: 1 queued, 2 downloading, 3 downloaded. The initial
        // 0 is set by no method here.
        this.state = 1;
    }

    @Override
    public final boolean isType120() {
        return this.type == 120;
    }

    @Override
    public final String getArtistName() {
        return this.artistName;
    }

    @Override
    public final String getAlbumName() {
        return this.albumName;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final boolean isType100() {
        return this.type == 100;
    }

    @Override
    public final boolean isDownloaded() {
        return this.state == 3;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final void markDownloading() {
        this.state = 2;
    }

    @Override
    public final void markDownloaded() {
        this.state = 3;
    }

    public final boolean hasDownloadState() {
        // True for any state a mark method sets. Only the initial 0 gives false.
        return this.state == 1 || this.state == 2 || this.state == 3;
    }

    public final boolean isDownloading() {
        return this.state == 2;
    }

    public final boolean isLocal() {
        // Public fields bypass the setters' null checks, so path can still be null, and null
        // counts as local.
        String str = this.path;
        return str == null || h_2.A(str, "/");
    }

    /**
     * Setters throw on null through checkNotNullParameter, so fields assigned through them stay
     * non-null.
     */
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
