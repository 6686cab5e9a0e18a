/*
 * A Parcelable node description that adds a locate index and offset to the inherited idName,
 * findTextList, className and relation fields.
 */
package com.taldero.core.action.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocateNodeInfo extends BaseNodeInfo {
    public int locateIndex = 0;
    public int locateOffset = 0;

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order: the four inherited fields first, which super(in) must
        // consume, then locateIndex and locateOffset.
        dest.writeString(this.idName);
        dest.writeStringList(this.findTextList);
        dest.writeString(this.className);
        dest.writeInt(this.relation);
        dest.writeInt(this.locateIndex);
        dest.writeInt(this.locateOffset);
    }


    public LocateNodeInfo() {
    }

    public LocateNodeInfo(Parcel in) {

        super(in);
        this.locateIndex = in.readInt();
        this.locateOffset = in.readInt();
    }

    /**
     * Android rebuilds instances through this static CREATOR, which routes each one through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<LocateNodeInfo> CREATOR = new Parcelable.Creator<LocateNodeInfo>() {
        @Override
        public LocateNodeInfo createFromParcel(Parcel source) {
            return new LocateNodeInfo(source);
        }

        @Override
        public LocateNodeInfo[] newArray(int size) {
            return new LocateNodeInfo[size];
        }
    };
}
