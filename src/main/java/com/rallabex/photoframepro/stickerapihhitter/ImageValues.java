package com.rallabex.photoframepro.stickerapihhitter;

/**
 * One sticker of a category as the sticker server lists it: Thumbnail and ImageName are image URLs.
 */
public class ImageValues {
    public String ImageId, CategoryId, Thumbnail, ImageName;

    public ImageValues(String imageId, String categoryId, String thumbnail, String imageName) {
        ImageId = imageId;
        CategoryId = categoryId;
        Thumbnail = thumbnail;
        ImageName = imageName;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public String getImageName() {
        return ImageName;
    }
}
