/*
 * Draws a spinning loading indicator of four dots placed a quarter turn apart around the view's
 * centre, each a little more opaque than the last. A Choreographer frame callback advances the
 * angle, redraws and re-posts itself. It starts when the view is attached to a window and is
 * removed on detach, so the loop stops once the view leaves the screen. onLayout must run before
 * the first draw, because it fixes the pivot and the position of the top dot.
 */
package com.norlerix.wallpaper.toca.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.widget.ImageView;

import com.norlerix.wallpaper.toca.R;
import app.util.DisplayHelper;

public class CustomLoading extends ImageView {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int color;
    /**
     * pivotX/pivotY is the view centre. spinAngle is the current rotation in degrees. radius and
     * offset are 13dp and 1dp.
     */
    public float pivotX, pivotY, spinAngle, radius, offset;
    public float circleX, circleY;
    public Choreographer choreographer = Choreographer.getInstance();
    public Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // 5 degrees per frame, kept in 0..355 by the modulo, so one full turn takes 72 frames.
            spinAngle += 5;
            spinAngle %= 360;
            invalidate();
            // Frame callbacks fire once per post, so the callback re-posts itself to keep the
            // animation running.
            scheduleFrame();
        }
    };

    public CustomLoading(Context context) {
        super(context);
        initDimens();
    }

    public CustomLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public CustomLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    public CustomLoading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDimens();
    }

    private void initDimens() {
        offset = DisplayHelper.getInstance().dpToPx(1.0F);
        color = getResources().getColor(R.color.color_main);
        radius = DisplayHelper.getInstance().dpToPx(13.0F);
    }

    public void scheduleFrame() {
        choreographer.postFrameCallback(frameCallback);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        scheduleFrame();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        choreographer.removeFrameCallback(frameCallback);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(spinAngle, pivotX, pivotY);

        for(int i = 0; i < 4; i++) {
            // each of the four dots gets a different alpha mask
            paint.setColor(color & (0x8FFFFFFF + 0x20000000 * i));
            canvas.drawCircle(circleX, circleY, radius, paint);
            // Turning the canvas 90 degrees about the centre moves the next dot a quarter turn
            // along the same circle.
            canvas.rotate(90, pivotX, pivotY);
        }

        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The integer division happens before the value becomes a float, so a width of 61 gives a
        // pivot of 30, not 30.5.
        pivotX = getWidth() / 2;
        pivotY = getHeight() / 2;
        circleX = pivotX;
        // The top dot's centre sits radius + offset below the top edge, which leaves a 1dp gap
        // above the circle: 13dp + 1dp puts the centre 14dp down.
        circleY = radius + offset;
    }
}
