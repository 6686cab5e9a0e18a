/*
 * A Parcelable node description adding a behavior code and operation text to the inherited lookup
 * fields.
 */
package com.taldero.core.action.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationNodeInfo extends BaseNodeInfo {
    public int behavior;
    public String operationText;

    @Override
    public String detailText() {
        // Shows only behavior, after a leading space: behavior 3 gives " behavior = 3";
        // operationText is left out.
        return " behavior = " + behavior;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads: the four inherited fields through
        // super(in), then behavior, then operationText.
        dest.writeString(this.idName);
        dest.writeStringList(this.findTextList);
        dest.writeString(this.className);
        dest.writeInt(this.relation);
        dest.writeInt(this.behavior);
        dest.writeString(this.operationText);
    }

    public OperationNodeInfo() {
    }

    public OperationNodeInfo(Parcel in) {
        super(in);
        this.behavior = in.readInt();
        this.operationText = in.readString();
    }

    /**
     * Android rebuilds instances through this static CREATOR, which calls the Parcel constructor.
     */
    public static final Parcelable.Creator<OperationNodeInfo> CREATOR = new Parcelable.Creator<OperationNodeInfo>() {
        @Override
        public OperationNodeInfo createFromParcel(Parcel source) {
            return new OperationNodeInfo(source);
        }

        @Override
        public OperationNodeInfo[] newArray(int size) {
            return new OperationNodeInfo[size];
        }
    };
}
