package com.cydaria.database.room.entities;

/**
 * A full row of the track table (schema version 9), as TrackInsertStatement kind 0 writes it.
 * Defaults follow the table's declared defaults.
 */
public class Track {
    public long id;
    public String path = "";
    public long duration;
    public String artist = "";
    public String album = "";
    public String title = "";
    public String titleLower = "";
    public String description = "";
    public String genre = "";
    public String artistLower = "";
    public String albumLower = "";
    public String genreLower = "";
    public String coverartPath = "";
    public int scanned;
    public int listened;
    public int flag;
    public int visible = 1;
    public int provider;
    public long modified;
    public String sortPath = "";
    public String durationText = "";
    public String artistArt = "";
    public String albumArt = "";
    public String albumArtWeb = "";
    public String artistArtWeb = "";
    public String tags = "";
    public int downloadStatus;
    public String license = "";
    public String contentPath = "";
}
