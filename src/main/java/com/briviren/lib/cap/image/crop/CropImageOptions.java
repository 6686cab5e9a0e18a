/*
 * Holds the settings of an image crop session as public, mutable fields and carries them between
 * components through Android's Parcelable mechanism. The no-argument constructor fills in
 * defaults, converting dp sizes to pixels with the system display metrics. writeToParcel and the
 * Parcel constructor serialize and restore the fields in one fixed sequence, and CREATOR calls
 * that constructor when the framework unparcels an instance. The write and read sequences must
 * stay in lockstep: adding, removing or reordering a field on one side without the other shifts
 * every later value.
 */
package com.briviren.lib.cap.image.crop;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.ui.touch.CropShape;
import app.ui.touch.TouchMode;

/**
 * Options for customizing the image cropping experience
 */
public class CropImageOptions implements Parcelable {

    /**
     * The Parcel API looks this field up by the name CREATOR to rebuild instances;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * whose slots are null.
     */
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    // region: Fields

    /**
     * the shape of crop window
     */
    public CropShape cropShape;

    public float borderThickness;

    public float borderCornerLength;

    /**
     * whether the guidelines should be on, off, or only showing when resizing
     */
    public TouchMode guidelines;

    public CropImageView.ScaleType scaleType;

    public boolean showCropOverlay;

    public boolean showProgressBar;

    public boolean autoZoomEnabled;

    public boolean multiTouchEnabled;

    public int maxZoomLevel;

    public float initialCropWindowPaddingRatio;

    /**
     * whether the width/height ratio is fixed or freely changeable.
     */
    public boolean fixAspectRatio;

    /**
     * the X aspect ratio to use for the crop window
     */
    public int aspectRatioX;

    /**
     * the Y aspect ratio to use for the crop window
     */
    public int aspectRatioY;

    public float guidelineThickness;

    public int guidelineColor;

    public float borderCornerThickness;

    public float borderCornerOffset;

    public float progressBarSize;

    public int borderColor;

    public float shadowRadius;

    public int overlayColor;

    public int backgroundColor;

    public int minCropWindowWidth;

    public int minCropWindowHeight;

    public int minCropResultWidth;

    public int minCropResultHeight;

    public int maxCropResultWidth;

    public int maxCropResultHeight;

    public CharSequence activityTitle;

    public int activityMenuIconColor;

    public Uri outputUri;

    public Bitmap.CompressFormat outputCompressFormat;

    public int outputCompressQuality;

    public int outputRequestWidth;

    public int outputRequestHeight;

    public CropImageView.OutputSizeMode outputSizeMode;

    public boolean noOutputImage;

    public Rect initialCropWindowRect;

    public int initialRotation;

    public boolean allowRotation;

    public boolean allowFlipping;

    public boolean allowCounterRotation;

    public int rotationDegrees;

    public boolean flipHorizontally;

    public boolean flipVertically;

    public CharSequence cropMenuCropButtonTitle;

    public int cropMenuCropButtonIcon;

    //endregion

    /**
     * Only initialize the default values.
     */
    public CropImageOptions() {

        // Uses the system-wide display metrics rather than an activity's, so each dp default
        // scales by the device density; at density 3.0, for example, 3dp becomes 9f pixels.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

        cropShape = CropShape.RECTANGLE;
        borderThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        borderCornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
        guidelines = TouchMode.ON_TOUCH;
        scaleType = CropImageView.ScaleType.FIT_CENTER;

        showCropOverlay = true;
        showProgressBar = true;
        autoZoomEnabled = true;
        multiTouchEnabled = false;
        maxZoomLevel = 4;

        initialCropWindowPaddingRatio = 0.1f;

        fixAspectRatio = false;
        aspectRatioX = 1;
        aspectRatioY = 1;

        guidelineThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        // Alpha 170 of 255 gives white at about two-thirds opacity.
        guidelineColor = Color.argb(170, 255, 255, 255);

        borderCornerThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        borderCornerOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        progressBarSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        borderColor = -1;

        shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);

        overlayColor = Color.argb(170, 255, 255, 255);
        // Black at alpha 119, a little under half opacity.
        backgroundColor = Color.argb(119, 0, 0, 0);

        // The cast truncates the pixel value; at density 2.625, 42dp gives 110.25, which is stored
        // as 110.
        minCropWindowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, dm);
        minCropWindowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, dm);
        // The result-size bounds are raw integers with no density conversion, unlike the crop
        // window minimums above.
        minCropResultWidth = 40;
        minCropResultHeight = 40;
        maxCropResultWidth = 99999;
        maxCropResultHeight = 99999;

        activityTitle = "";
        activityMenuIconColor = 0;

        // The default is the non-null Uri.EMPTY rather than null.
        outputUri = Uri.EMPTY;
        outputCompressFormat = Bitmap.CompressFormat.JPEG;
        outputCompressQuality = 90;
        outputRequestWidth = 0;
        outputRequestHeight = 0;
        outputSizeMode = CropImageView.OutputSizeMode.NONE;
        noOutputImage = false;

        // Null is allowed here; writeParcelable records a null marker, and the Parcel constructor
        // reads it back as null.
        initialCropWindowRect = null;
        initialRotation = -1;

        allowRotation = true;
        allowFlipping = true;
        allowCounterRotation = false;
        rotationDegrees = 90;

        flipHorizontally = false;
        flipVertically = false;

        // A null title still round-trips, because TextUtils.writeToParcel writes a null marker
        // that CHAR_SEQUENCE_CREATOR turns back into null.
        cropMenuCropButtonTitle = null;
        cropMenuCropButtonIcon = 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Enums are stored by ordinal, so reordering the constants of CropShape, TouchMode,
        // ScaleType or OutputSizeMode changes how existing parcels decode; a null enum field
        // throws NullPointerException here.
        dest.writeInt(cropShape.ordinal());
        dest.writeFloat(borderThickness);
        dest.writeFloat(borderCornerLength);
        dest.writeInt(guidelines.ordinal());
        dest.writeInt(scaleType.ordinal());

        // Booleans are packed as single bytes, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        dest.writeByte((byte) (showCropOverlay ? 1 : 0));
        dest.writeByte((byte) (showProgressBar ? 1 : 0));
        dest.writeByte((byte) (autoZoomEnabled ? 1 : 0));
        dest.writeByte((byte) (multiTouchEnabled ? 1 : 0));
        dest.writeInt(maxZoomLevel);

        dest.writeFloat(initialCropWindowPaddingRatio);

        dest.writeByte((byte) (fixAspectRatio ? 1 : 0));
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);

        dest.writeFloat(guidelineThickness);
        dest.writeInt(guidelineColor);

        dest.writeFloat(borderCornerThickness);
        dest.writeFloat(borderCornerOffset);
        dest.writeFloat(progressBarSize);
        dest.writeInt(borderColor);

        dest.writeFloat(shadowRadius);

        dest.writeInt(overlayColor);
        dest.writeInt(backgroundColor);

        dest.writeInt(minCropWindowWidth);
        dest.writeInt(minCropWindowHeight);
        dest.writeInt(minCropResultWidth);
        dest.writeInt(minCropResultHeight);
        dest.writeInt(maxCropResultWidth);
        dest.writeInt(maxCropResultHeight);
        // Writes the CharSequence together with any parcelable spans it carries, and also accepts
        // null.
        TextUtils.writeToParcel(activityTitle, dest, flags);
        dest.writeInt(activityMenuIconColor);

        dest.writeParcelable(outputUri, flags);
        // The compress format goes by name rather than ordinal, and the reader restores it with
        // valueOf, which throws IllegalArgumentException on an unknown name.
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
        dest.writeInt(outputSizeMode.ordinal());
        dest.writeInt(noOutputImage ? 1 : 0);

        dest.writeParcelable(initialCropWindowRect, flags);
        dest.writeInt(initialRotation);

        dest.writeByte((byte) (allowRotation ? 1 : 0));
        dest.writeByte((byte) (allowFlipping ? 1 : 0));
        dest.writeByte((byte) (allowCounterRotation ? 1 : 0));
        dest.writeInt(rotationDegrees);

        dest.writeByte((byte) (flipHorizontally ? 1 : 0));
        dest.writeByte((byte) (flipVertically ? 1 : 0));

        TextUtils.writeToParcel(cropMenuCropButtonTitle, dest, flags);
        dest.writeInt(cropMenuCropButtonIcon);
    }

    /**
     * Does not run the default-value constructor, so the fields take their values only from the
     * parcel and are read in the same order writeToParcel wrote them.
     */
    public CropImageOptions(Parcel in) {

        // values()[n] throws ArrayIndexOutOfBoundsException if the stored ordinal lies outside the
        // enum's current range.
        cropShape = CropShape.values()[in.readInt()];
        borderThickness = in.readFloat();
        borderCornerLength = in.readFloat();
        guidelines = TouchMode.values()[in.readInt()];
        scaleType = CropImageView.ScaleType.values()[in.readInt()];

        showCropOverlay = in.readByte() != 0;
        showProgressBar = in.readByte() != 0;
        autoZoomEnabled = in.readByte() != 0;
        multiTouchEnabled = in.readByte() != 0;
        maxZoomLevel = in.readInt();

        initialCropWindowPaddingRatio = in.readFloat();

        fixAspectRatio = in.readByte() != 0;
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();

        guidelineThickness = in.readFloat();
        guidelineColor = in.readInt();

        borderCornerThickness = in.readFloat();
        borderCornerOffset = in.readFloat();
        progressBarSize = in.readFloat();
        borderColor = in.readInt();

        shadowRadius = in.readFloat();

        overlayColor = in.readInt();
        backgroundColor = in.readInt();
        minCropWindowWidth = in.readInt();
        minCropWindowHeight = in.readInt();
        minCropResultWidth = in.readInt();
        minCropResultHeight = in.readInt();
        maxCropResultWidth = in.readInt();
        maxCropResultHeight = in.readInt();

        activityTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        activityMenuIconColor = in.readInt();

        // The class loaders let the framework instantiate the Uri and Rect objects; a null written
        // on the other side comes back as null.
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputCompressQuality = in.readInt();
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
        outputSizeMode = CropImageView.OutputSizeMode.values()[in.readInt()];
        noOutputImage = in.readByte() != 0;

        initialCropWindowRect = in.readParcelable(Rect.class.getClassLoader());
        initialRotation = in.readInt();

        allowRotation = in.readByte() != 0;
        allowFlipping = in.readByte() != 0;
        allowCounterRotation = in.readByte() != 0;
        rotationDegrees = in.readInt();

        flipHorizontally = in.readByte() != 0;
        flipVertically = in.readByte() != 0;

        cropMenuCropButtonTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        cropMenuCropButtonIcon = in.readInt();
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
