/*
 * A TextView whose background is a RippleDrawable wrapped around a rounded rectangle, drawn in a
 * colour chosen from a ColorStateList by the view's selected state. The constructor reads the
 * colour, corner radius, border width and border mode from XML. onLayout keeps the shared bounds
 * rect and, if fully rounded, the radius in step with the view size; the shape's draw reads those
 * fields each time. Depending on borderMode and whether the view is selected, it draws either a
 * filled shape or a stroked outline of borderWidth.
 */
package com.norlerix.wallpaper.toca.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.app.ui.view.BaseTextView;

public class SolidTextView extends BaseTextView {
    /**
     * State sets passed to getColorForState when drawing: one for selected, and an empty one for
     * every other case.
     */
    public static final int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};
    public static final int[] EMPTY_STATE = new int[0];
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RippleDrawable rippleDrawable;
    public ColorStateList colorStateList;
    public int borderMode;
    public float cornerRadius = 0, borderWidth;
    public boolean fullyRounded;
    public int cachedColor;
    public RectF rect = new RectF();

    public SolidTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SolidTextView);

        colorStateList = t.getColorStateList(R.styleable.SolidTextView_attr_solid_color);
        // A bit mask read by the shape's draw: bit 1 strokes the unselected view, and bit 2
        // strokes the selected view when the mode is above 1.
        borderMode = t.getInteger(R.styleable.SolidTextView_attr_solid_border_mode, 0);
        cornerRadius = t.getDimension(R.styleable.SolidTextView_attr_solid_corner_radius, 0);
        borderWidth = t.getDimension(R.styleable.SolidTextView_attr_solid_border_width, 0);
        fullyRounded = t.getBoolean(R.styleable.SolidTextView_attr_solid_fully_rounded, false);
        ColorStateList rippleColor = t.getColorStateList(R.styleable.SolidTextView_attr_solid_ripple_color);

        t.recycle();

        if(rippleColor == null) {
            rippleColor = getResources().getColorStateList(R.color.color_ripple);
        }

        // The shape drawable created here is the ripple's content layer, so the coloured rectangle
        // and the ripple share one background.
        setBackgroundDrawable(rippleDrawable = new RippleDrawable(rippleColor, getShape(), null));

        // With no border width the paint is set to fill once here, and draw never changes its
        // style.
        if(borderWidth > 0) {
            paint.setStrokeWidth(borderWidth);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
        if(fullyRounded) {
            // Half the height as the radius makes the short ends into semicircles; integer
            // division gives 20 for a height of 41.
            cornerRadius = getHeight() / 2;
        }
    }

    private Drawable getShape() {
        return new ShapeDrawable(new RectShape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                RectF r = new RectF();
                // Insetting a copy leaves the shared rect at full size for later draws.
                r.set(rect);

                if(borderWidth > 0) {
                    // Traced: mode 3 strokes in both states. Mode 2 strokes only when selected and
                    // fills otherwise. Mode 1 strokes in both states, because a selected view with
                    // mode 1 falls through to the bit 1 check.
                    if(isSelected() && (borderMode > 1)) {
                        if((borderMode & 2) == 2) {
                            SolidTextView.this.paint.setStyle(Paint.Style.STROKE);
                            // A stroke is centred on the path, so moving the edges in by half the
                            // width keeps it inside the view: a 4px border on 100x40 draws the
                            // path from (2,2) to (98,38).
                            r.inset(borderWidth / 2, borderWidth / 2);
                        }
                    } else if((borderMode & 1) == 1) {
                        SolidTextView.this.paint.setStyle(Paint.Style.STROKE);
                        r.inset(borderWidth / 2, borderWidth / 2);
                    } else {
                        SolidTextView.this.paint.setStyle(Paint.Style.FILL);
                    }
                }

                // The selected-state set is tried first, and the list's default colour is the
                // fallback when nothing matches.
                SolidTextView.this.paint.setColor(colorStateList.getColorForState(isSelected() ? SELECTED_STATE : EMPTY_STATE, colorStateList.getDefaultColor()));

                canvas.drawRoundRect(r, cornerRadius, cornerRadius, SolidTextView.this.paint);
            }
        });
    }

    public void setColorStateList(int color) {
        // cachedColor starts at 0, and the ColorStateList setter puts it back there, so a call
        // with 0 then changes nothing. Neither setter redraws the view.
        if(color == cachedColor) return;

        cachedColor = color;
        // The single state spec is empty and matches every state, so this colour is used whether
        // or not the view is selected.
        this.colorStateList = new ColorStateList(new int[][]{EMPTY_STATE}, new int[]{color});
    }

    public void setColorStateList(ColorStateList colorStateList) {
        // Back to the starting value, so a later int colour is applied again.
        cachedColor = 0;
        this.colorStateList = colorStateList;
    }
}
