package com.briviren.lib.common.mediapicker;

import android.os.Parcel;

/**
 * An image item. Parcels as a PhotoBean, so the type survives being passed between screens.
 */
public class PhotoBean extends MediaObject {

    public PhotoBean() {
    }

    public PhotoBean(Parcel in) {
        super(in);
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return new PhotoBean(source);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
