/*
 * TextView subclass with only the constructor that layout inflation calls with XML attributes.
 */
package com.norlerix.wallpaper.toca.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BaseTextView extends TextView {

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
