/*
 * Holds one result record as public fields (a process count, two strings, a freed byte total, an
 * icon resource id, a score and a success flag) and moves it through a Parcel. writeToParcel and
 * the Parcel constructor must keep the same field order, because a Parcel is read back by
 * position.
 */
package com.briviren.torderia.boost.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BoostResult implements Parcelable {
    public int processCount;
    public String name;
    public String summary;
    public long freedBytes;
    public int iconRes;
    public int score;
    public boolean success;

    public static final Creator<BoostResult> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new BoostResult(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new BoostResult[size];
        }
    };

    public BoostResult() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.processCount);
        dest.writeString(this.name);
        dest.writeString(this.summary);
        dest.writeLong(this.freedBytes);
        dest.writeInt(this.iconRes);
        dest.writeInt(this.score);
        // A boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.success ? 1 : 0));
    }

    public BoostResult(Parcel in) {
        this.processCount = in.readInt();
        this.name = in.readString();
        this.summary = in.readString();
        this.freedBytes = in.readLong();
        this.iconRes = in.readInt();
        this.score = in.readInt();
        this.success = in.readByte() != 0;
    }
}
