/*
 * List item holding one string, used as a wallpaper entry.
 */
package app.model;

public class TextItem extends ViewItem {
    
    public String text;
}
