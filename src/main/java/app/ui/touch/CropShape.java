/*
 * The two outlines the crop window can take.
 */
package app.ui.touch;

/**
 * Shape of the crop window. Declaration order fixes the ordinal values: RECTANGLE 0, OVAL 1.
 */
public enum CropShape {
    RECTANGLE,
    OVAL
}
