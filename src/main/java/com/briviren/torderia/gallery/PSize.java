/*
 * Width and height pair that can travel in a Bundle; ImagePageActivity stores one per image path
 * to size thumbnails and previews. writeToParcel writes width then height, and the Parcel
 * constructor reads them back in that same order.
 */
package com.briviren.torderia.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class PSize implements Parcelable{
    public int width;
    public int height;

    public PSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public PSize() {
    }

    /**
     * Reads width then height, matching writeToParcel; changing the order on only one side would
     * swap the two values.
     */
    public PSize(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<PSize> CREATOR = new Creator() {
        @Override
        public PSize createFromParcel(Parcel source) {
            return new PSize(source);
        }

        @Override
        public PSize[] newArray(int size) {
            return new PSize[size];
        }
    };
}
