package com.briviren.lib.common.mediapicker;

/**
 * An album of images.
 */
public class PhotoAlbum extends MediaSet {
}
