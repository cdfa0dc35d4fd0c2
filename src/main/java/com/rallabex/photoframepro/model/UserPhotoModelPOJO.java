package com.rallabex.photoframepro.model;

/**
 * A user photo of a template. The editor only keeps the list; the photos themselves come from the
 * feed (CollectionOfImages.USER_PHOTO).
 */
public class UserPhotoModelPOJO {
}
