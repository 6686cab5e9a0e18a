package com.briviren.lib.common.mediapicker;

/**
 * An album of videos.
 */
public class VideoAlbum extends MediaSet {
}
