/*
 * Holds one media file's metadata and carries it between activities as a Parcelable. Two objects
 * are equal exactly when their url fields are equal, whatever the other fields hold. writeToParcel
 * and the Parcel constructor must use the same field order; bucketId is not written, so it reads
 * back as 0.
 */
package com.briviren.lib.common.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaObject implements Parcelable {

    public String albumName;
    public int bucketId;
    public long size;
    public String mimeType;
    public int orientation;
    public long dateAdded;
    public long duration;
    public String title;
    public int width;
    public String url;
    public String path;
    public int height;
    public int id;

    public MediaObject() {
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaObject)) return false;

        MediaObject that = (MediaObject) o;

        // Two null urls count as equal; a null url never equals a non-null one.
        return url != null ? url.equals(that.url) : that.url == null;
    }

    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }

    public String toString() {
        return "MediaObject{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the reads in the Parcel constructor exactly, or fields read back
     * shifted.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mimeType);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.duration);
        dest.writeLong(this.size);
        dest.writeInt(this.orientation);
        dest.writeString(this.albumName);
    }

    public MediaObject(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.path = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mimeType = in.readString();
        this.dateAdded = in.readLong();
        this.duration = in.readLong();
        this.size = in.readLong();
        this.orientation = in.readInt();
        this.albumName = in.readString();
    }

    /**
     * Used by Parcel and Intent extras to rebuild single objects and arrays, such as the
     * "sel_photos" array.
     */
    public static final Creator<MediaObject> CREATOR = new Creator<MediaObject>() {
        @Override
        public MediaObject createFromParcel(Parcel source) {
            return new MediaObject(source);
        }

        @Override
        public MediaObject[] newArray(int size) {
            return new MediaObject[size];
        }
    };
}
