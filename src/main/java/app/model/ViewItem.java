/*
 * Base list item holding an optional attached View, a data payload and an integer type that
 * getType reports.
 */
package app.model;

import android.view.View;

public class ViewItem {

    public View view;
    public Object data;
    public int type;

    public static final int TYPE_VIEW = 11;
    public static final int TYPE_TEXT = 1;

    public ViewItem() {
    }

    public ViewItem(int type) {
        this.type = type;
    }

    /**
     * Falls back to equals, which without an override matches only the same object.
     */
    public boolean isSame(ViewItem another) {
        return equals(another);
    }

    public String getTitle() {
        return "";
    }

    /**
     * 有view时固定返回TYPE_VIEW
     */
    public int getType() {
        if (view != null) return TYPE_VIEW;
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
