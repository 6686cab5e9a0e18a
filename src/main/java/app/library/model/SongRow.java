/*
 * Plain mutable holder with public fields and no logic; no field is checked or given a default
 * here.
 */
package app.library.model;

/**
 * One row of table "pr", the play record of a song: musicId is music_id, count is cnt.
 */
public class SongRow {
    public String musicId;
    public String title;
    public String artist;
    public String album;
    public int duration;
    public String path;
    public long time;
    public int count;
}
