/*
 * An ImageView that keeps a fixed width:height ratio, taken from the constructor, from two XML
 * attributes or from the setters. The ratio applies only while both parts are positive; the -1
 * default turns it off. onMeasure turns whichever side is fixed exactly into an exact size for the
 * other side. The image setters and onDraw swallow any exception thrown by ImageView.
 */
package com.norlerix.wallpaper.toca.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlerix.wallpaper.toca.R;

@SuppressLint("NewApi")
public class RatioImageView extends ImageView {

    public int ratio_x = -1;
    public int ratio_y = -1;

    public RatioImageView(Context context, int x, int y) {
        super(context);
        ratio_x = x;
        ratio_y = y;
    }

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the two ratio attributes by their index in this array: 0 for x and 1 for y. A
        // missing attribute leaves -1.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.attr_ratio_icon_x, R.attr.attr_ratio_icon_y});
        this.ratio_x = a.getInt(0, -1);
        this.ratio_y = a.getInt(1, -1);
        a.recycle();
    }

    public int heightForWidth(int widthMeasureSize) {
        // Uses integer math that truncates: width 300 at ratio 4:3 gives 300 * 3 / 4 = 225.
        // onMeasure calls this only when both parts are above zero; a direct call with ratio_x 0
        // throws ArithmeticException.
        return widthMeasureSize * ratio_y / ratio_x;
    }

    public int widthForHeight(int heightMeasureSize) {
        return heightMeasureSize * ratio_x / ratio_y;
    }

    public void safeSetImageBitmap(Bitmap bitmap, String path) {
        try {
            super.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    public int getRatio_x() {
        return ratio_x;
    }

    public int getRatio_y() {
        return ratio_y;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any exception from the base draw is caught, and that frame is left without the image.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Measurement is left untouched when either part is zero or negative.
        if ((this.ratio_y > 0) && (this.ratio_x > 0)) {
            // An exact width wins. For example, an exact width of 400 at ratio 16:9 forces an
            // exact height of 225.
            if (widthMode == MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightForWidth(width), MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthForHeight(height), MeasureSpec.EXACTLY);
            } else {
                // With neither side exact, the height still comes from the width spec's size,
                // which is an upper bound or hint in that mode, and the height is forced to an
                // exact value.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightForWidth(width), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        try {
            super.setImageDrawable(drawable);
        } catch (Exception e) {
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        try {
            super.setImageURI(uri);
        } catch (Exception e) {
        }
    }

    public void setRatio_x(int ratioX) {
        this.ratio_x = ratioX;
    }

    public void setRatio_y(int ratioY) {
        this.ratio_y = ratioY;
    }
}
