/*
 * A singleton that captures the app's resources and default display metrics when it is first
 * built. It converts between dp, sp and pixels using the density and scaled density read then. The
 * values are not read again later.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norlerix.wallpaper.toca.TocaApp;

public class DisplayHelper {

    public DisplayMetrics metrics = null;

    public float density = 1;
    public float scaledDensity = 1;
    public Resources resources = null;

    public static volatile DisplayHelper instance;

    public static DisplayHelper getInstance() {
        if (instance == null) {
            synchronized (DisplayHelper.class) {
                if (instance == null) {
                    instance = new DisplayHelper();
                }
            }
        }
        return instance;
    }

    public DisplayHelper() {
        // TocaApp.instance must be set before the first getInstance call, or this throws.
        resources = TocaApp.instance.getResources();
        this.metrics = new DisplayMetrics();
        ((WindowManager) TocaApp.instance.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
    }

    public final DisplayMetrics getDisplayMetrics() {
        return metrics;
    }

    public int pxToDp(Context context, float pxValue) {
        // Adding 0.5 before truncating rounds positive results half up. For example, 100 px at
        // density 2.75 gives 36.36 + 0.5, truncated to 36.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 将dp值转换为px值，保证尺寸大小不变
     */
    public int dpToPx(float dpValue) {
        // 16 dp at density 2.75 gives 44.0 + 0.5 = 44.5, truncated to 44.
        return (int) (dpValue * density + 0.5f);
    }

    public float pxToSp(Context context, float pxValue) {
        // Unlike the dp conversions, the sp conversions return an unrounded float.
        return (pxValue / scaledDensity);
    }

    public float spToPx(Context context, float spValue) {
        return (spValue * scaledDensity);
    }

    public int getColor(int colorId) {
        return resources.getColor(colorId);
    }

    public Drawable getDrawable(int drawableId) {
        return resources.getDrawable(drawableId);
    }

    public float getDensity(Context c) {
        return this.density;
    }

    public int getScreenWidth() {
        // This is the width in pixels measured when the singleton was created, in the orientation
        // current at that time.
        return metrics.widthPixels;
    }
}
