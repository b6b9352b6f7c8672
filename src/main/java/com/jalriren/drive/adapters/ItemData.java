package com.jalriren.drive.adapters;

/**
 * One spinner row: its text and the file name of its image.
 */
public class ItemData {
    String text;
    String imageId;

    public ItemData(String text, String imageId) {
        this.text = text;
        this.imageId = imageId;
    }

    public String getText() {
        return text;
    }

    public String getImageId() {
        return imageId;
    }
}
