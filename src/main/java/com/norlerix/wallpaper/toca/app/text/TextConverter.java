package com.norlerix.wallpaper.toca.app.text;

/**
 * Turns one entry of the downloaded wallpaper list into the image address that is stored.
 */
public class TextConverter {

    public static String convert(String text) {
        return text.trim();
    }
}
