/*
 * Two static strings naming a frame screen and a collage screen.
 */
package com.rallabex.photoframepro.collageView;

public class StickerScreen {

    public static String frameS = "FrameScreen";
    public static String frameC = "CollageScreen";
}
