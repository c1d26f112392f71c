/*
 * RelativeLayout that clips its whole drawing, children included, to a rounded rectangle whose
 * corner radius comes from a dimension resource. The clip path is rebuilt in onSizeChanged and
 * applied in draw.
 */
package com.velnetro.broker.views;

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
    private Path path;

    public RoundedCornerLayout(Context context) {
        super(context);
        init(context);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // COMPLEX_UNIT_PX returns the value unchanged, so the radius is just the resource's pixel
        // size.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._10sdp), metrics);
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every resize so the rounded corners track the current width and height.
        final RectF rect = new RectF(0, 0, w, h);
        path = new Path();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring around the clip keeps it from affecting later drawing on the same
        // canvas. path is null until the first onSizeChanged, so this relies on the view being
        // sized before it is drawn.
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }
}
