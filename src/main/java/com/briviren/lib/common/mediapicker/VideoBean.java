package com.briviren.lib.common.mediapicker;

import android.os.Parcel;

/**
 * A video item. Parcels as a VideoBean, so the type survives being passed between screens.
 */
public class VideoBean extends MediaObject {

    public VideoBean() {
    }

    public VideoBean(Parcel in) {
        super(in);
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
