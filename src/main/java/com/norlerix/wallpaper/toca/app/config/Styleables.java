package com.norlerix.wallpaper.toca.app.config;

import com.norlerix.wallpaper.toca.R;

/**
 * Attribute sets read with obtainStyledAttributes; the ids are ascending, as it needs.
 */
public final class Styleables {

    public static final class styleable {

        /**
         * Indexes: 0 fully rounded, 1 colour, 2 border mode, 3 border width, 4 corner radius,
         * 5 ripple colour.
         */
        public static final int[] SolidTextView = {
                R.attr.attr_solid_fully_rounded,
                R.attr.attr_solid_color,
                R.attr.attr_solid_border_mode,
                R.attr.attr_solid_border_width,
                R.attr.attr_solid_corner_radius,
                R.attr.attr_solid_ripple_color,
        };
    }
}
