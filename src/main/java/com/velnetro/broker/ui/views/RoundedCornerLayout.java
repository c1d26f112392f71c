/*
 * Relative layout that clips itself and its children to a rounded rectangle the size of the view.
 * The corner radius is read from the card_corner_radius dimension.
 */
package com.velnetro.broker.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.velnetro.broker.R;

public class RoundedCornerLayout extends RelativeLayout {

    private float cornerRadius;
    private Path clipPath;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // COMPLEX_UNIT_PX leaves the value unchanged, so a 24 px dimension gives a radius of 24f.
        cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.card_corner_radius),
                dm);
        // Clears the will-not-draw flag so the overridden draw runs for this layout.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore confine the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change so the clip follows the current width and height.
        RectF rect = new RectF(0, 0, w, h);
        clipPath = new Path();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }
}
