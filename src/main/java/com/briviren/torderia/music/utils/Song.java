/*
 * Holds one song's media metadata, numeric id and added time, and carries them across a Parcel.
 * Two songs are equal when their ids match, whatever their metadata or time, so hash-based
 * collections treat them as one entry.
 */
package com.briviren.torderia.music.utils;

import android.media.MediaMetadata;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A simple class representing a song: its MediaMetadata, id and added time.
 */
public class Song implements Parcelable {
    public MediaMetadata metadata;
    public long songId;
    public long addedTime;

    /**
     * A null addedTime leaves the field at its default of 0.
     */
    public Song(long mediaId, MediaMetadata metadata,Long addedTime) {
        this.metadata = metadata;
        songId = mediaId;
        if(addedTime!=null)
            this.addedTime=addedTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class must match exactly, so an instance of a subclass is never equal to a Song.
        if(o==null||o.getClass()!=Song.class)
            return false;
        return songId == ((Song) o).songId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(songId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as CREATOR reads it back
        dest.writeParcelable(metadata,flags);
        dest.writeLong(songId);
        dest.writeLong(addedTime);
    }

    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            // Reads metadata, then id, then time; any change to the write order would shift every
            // value read after it.
            MediaMetadata metadata = source.readParcelable(null);
            long songId = source.readLong();
            long addedTime = source.readLong();
            return new Song(songId,metadata,addedTime);
        }

        @Override
        public Object[] newArray(int size) {
            return new Song[size];
        }
    };
}
