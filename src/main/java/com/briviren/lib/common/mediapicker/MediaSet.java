package com.briviren.lib.common.mediapicker;

/**
 * An album of the media picker and gallery: one bucket with its display name, item count, total
 * size (videos only) and cover, a file path or a content URI string.
 */
public class MediaSet {
    public int bucketId;
    public String name;
    public int count;
    public int size;
    public String cover;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cover='" + cover + "', bucketId=" + bucketId + ", name='" + name + "', count=" + count + "}";
    }
}
