package com.briviren.lib.common.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What LocalMediaPickerActivity lets the user pick. maxCount is the media kind (1 images, 2
 * videos), multiple set means one item at a time, and type is the most items that can be picked
 * otherwise.
 */
public class PickParams implements Parcelable {
    public int maxCount;
    public int type;
    public boolean multiple;

    public PickParams(Builder builder) {
        maxCount = builder.maxCount;
        type = builder.type;
        multiple = builder.multiple;
    }

    public PickParams(Parcel in) {
        maxCount = in.readInt();
        type = in.readInt();
        multiple = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxCount);
        dest.writeInt(type);
        dest.writeInt(multiple ? 1 : 0);
    }

    public static final Creator<PickParams> CREATOR = new Creator<PickParams>() {
        @Override
        public PickParams createFromParcel(Parcel source) {
            return new PickParams(source);
        }

        @Override
        public PickParams[] newArray(int size) {
            return new PickParams[size];
        }
    };

    public static class Builder {
        public int maxCount;
        public int type;
        public boolean multiple;
    }
}
