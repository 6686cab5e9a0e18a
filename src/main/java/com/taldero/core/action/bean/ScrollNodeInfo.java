/*
 * A Parcelable node description with no fields of its own, carrying only the inherited lookup
 * fields.
 */
package com.taldero.core.action.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScrollNodeInfo extends BaseNodeInfo {

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the four inherited fields are written, so the Parcel constructor, which just calls
        // super(in), must read these same four in this order.
        dest.writeString(this.idName);
        dest.writeStringList(this.findTextList);
        dest.writeString(this.className);
        dest.writeInt(this.relation);
    }

    public ScrollNodeInfo() {
    }

    public ScrollNodeInfo(Parcel in) {
        super(in);
    }

    /**
     * Android rebuilds instances through this static CREATOR via the Parcel constructor.
     */
    public static final Parcelable.Creator<ScrollNodeInfo> CREATOR = new Parcelable.Creator<ScrollNodeInfo>() {
        @Override
        public ScrollNodeInfo createFromParcel(Parcel source) {
            return new ScrollNodeInfo(source);
        }

        @Override
        public ScrollNodeInfo[] newArray(int size) {
            return new ScrollNodeInfo[size];
        }
    };
}
