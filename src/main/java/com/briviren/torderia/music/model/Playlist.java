/*
 * Holds one playlist record and passes it between components as a Parcelable. The Parcel
 * constructor and writeToParcel must read and write id, name, time, extra1 and extra2 in the same
 * order, and equality and hash both rest on id alone.
 */
package com.briviren.torderia.music.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of table "pl": id is _id, name is column a, time column b, extra2 column c and extra1
 * column d. It travels between screens as a Parcelable under "pl".
 */
public class Playlist implements Parcelable {
    public int id;
    public String name;
    public long time;
    public String extra1;
    public String extra2;

    public Playlist() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    public Playlist(Parcel in) {
        id = in.readInt();
        name = in.readString();
        time = in.readLong();
        extra1 = in.readString();
        extra2 = in.readString();
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeString(extra1);
        dest.writeString(extra2);
    }

    /**
     * Playlists are equal when their ids are, so a renamed copy still finds its row in a list.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Playlist && ((Playlist) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, so a set or map treats two playlists
        // with the same id as one key.
        return id;
    }
}
