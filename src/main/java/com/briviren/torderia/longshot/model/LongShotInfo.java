/*
 * Parcelable holder for a single label string. The label is written to and read back from a Parcel
 * as its only field, and equality and hashing depend on it alone.
 */
package com.briviren.torderia.longshot.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LongShotInfo implements Parcelable{

    public static final Creator<LongShotInfo> CREATOR = new Creator<LongShotInfo>() {
        @Override
        public LongShotInfo createFromParcel(Parcel in) {
            return new LongShotInfo(in);
        }

        @Override
        public LongShotInfo[] newArray(int size) {
            return new LongShotInfo[size];
        }
    };
    public String label;

    public LongShotInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LongShotInfo)) return false;

        LongShotInfo longShotInfo = (LongShotInfo) o;

        // Two null labels count as equal; a null and a non-null label do not.
        return label != null ? label.equals(longShotInfo.label) : longShotInfo.label == null;

    }

    @Override
    public int hashCode() {
        // A null label hashes to 0, consistent with equals treating null labels as equal.
        return label != null ? label.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
    }

    public LongShotInfo(Parcel in) {
        this.label = in.readString();
    }
}
