package com.rallabex.photoframepro.stickerapihhitter;

/**
 * One sticker category as the sticker server lists it; each is a tab of StickerAPIcaller.
 */
public class CategoryValues {
    public String categoryId;
    public String categoryName;
}
