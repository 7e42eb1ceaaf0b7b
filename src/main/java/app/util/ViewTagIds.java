/*
 * Integer keys for View.setTag(int, Object) that ImageLoader uses for request and loaded sources.
 */
package app.util;

/**
 * Tag的ID
 */

public class ViewTagIds {
    public static final int requestTagKey = 719176733;
    public static final int loadedTagKey = 183974742;
}
