/*
 * Fills the whole view with a color and punches a rectangular hole in it with a CLEAR-mode paint,
 * then strokes a padded border around the hole. The hole and border come from the first
 * constructor or from setValuesForRectangle. Both of these put left and right in order and create
 * the clearing paint. onSizeChanged sizes the bounds for an alternate oval mode in onDraw.
 */
package com.gallaza.idenfysdk.core.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gallaza.idenfysdk.core.R;
import com.gallaza.idenfysdk.core.utils.ui.DpToPixelConverter;

public class CustomViewHolder extends View {

    Paint strokePaint;
    Paint strokeRectangle = new Paint();
    boolean transparentBackgroundVisibility = true;
    public int transparentBackgroundColor = getResources().getColor(R.color.gallazaTransparentCameraOverlay);
    public int transparentBackgroundColorBlack = getResources().getColor(R.color.gallazaPhotoResultBackgroundColor);
    private int paddingDefault = DpToPixelConverter.dpToPx(5);
    private RectF oval1;
    private RectF ovalStroke;
    private boolean shouldDrawOval = false;
    private boolean isDesignV2Needed = false;
    private boolean shouldDrawRectangle = true;

    int layoutWidth, layoutHeight;

    Rect rectangle;
    RectF transParentBackground;
    int left, top, right, bottom;

    private Paint mBackgroundPaint;

    public CustomViewHolder(Context context, int left, int top, int right, int bottom) {
        super(context);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        // Only the horizontal edges are reordered, and top and bottom are used as given.
        if (this.left > this.right) {
            int temp = this.right;
            this.right = this.left;
            this.left = temp;
        }

        setLayerType(View.LAYER_TYPE_HARDWARE, null);//required for Xfermode
        // paint shape
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Example: with padding p, a hole from x 100 to 300 gets a border from 100-p to 300+p, so
        // the stroke sits outside the hole.
        rectangle = new Rect(this.left - paddingDefault, this.top - paddingDefault, this.right + paddingDefault, this.bottom + paddingDefault);

        transParentBackground = new RectF(this.left, this.top, this.right, this.bottom);
    }

    /**
     * Leaves the hole, border and clearing paint null, so onDraw paints only the fill color until
     * setValuesForRectangle is called.
     */
    public CustomViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (shouldDrawRectangle) {
            // This overwrites the field itself, so the V2 overlay color stays even if a later call
            // passes false.
            if (isDesignV2Needed) {
                transparentBackgroundColor = getResources().getColor(R.color.gallazaTransparentCameraOverlayV2);
            }

            if (transparentBackgroundVisibility) {
                // The fill must come before the CLEAR rectangle, because drawn the other way round
                // the fill would cover the hole.
                canvas.drawColor(transparentBackgroundColor);
                if (transParentBackground != null && mBackgroundPaint != null)
                    canvas.drawRect(transParentBackground, mBackgroundPaint);
            } else {
                canvas.drawColor(transparentBackgroundColorBlack);
                if (transParentBackground != null && mBackgroundPaint != null)
                    canvas.drawRect(transParentBackground, mBackgroundPaint);
            }

            strokeRectangle.setStyle(Paint.Style.STROKE);
            strokeRectangle.setColor(getResources().getColor(R.color.gallazaDocumentBorderColor));
            strokeRectangle.setStrokeWidth(DpToPixelConverter.dpToPx(2));
            if (rectangle != null && shouldDrawRectangle) {
                canvas.drawRect(rectangle, strokeRectangle);
            }
        }

        // The oval mode wipes the canvas and refills it, then scales about the centre to 75% width
        // and 65% height. It then strokes an outer oval and clears the inner one.
        if (oval1 != null && shouldDrawOval) {
            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
            canvas.drawColor(transparentBackgroundColor);
            canvas.scale(0.75f, 0.65f, canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f);
            canvas.drawOval(ovalStroke, strokePaint);
            canvas.drawOval(oval1, mBackgroundPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Oval bounds are rebuilt only when the size really changes. The oval starts 30dp below
        // the top, and the stroke oval extends by the padding on every side.
        if (layoutHeight != h || layoutWidth != w) {
            layoutHeight = h;
            layoutWidth = w;

            oval1 = new RectF(0f, DpToPixelConverter.dpToPx(30), layoutWidth, layoutHeight);
            ovalStroke = new RectF(-paddingDefault, -paddingDefault + DpToPixelConverter.dpToPx(30), layoutWidth + paddingDefault, layoutHeight + paddingDefault);
        }
    }

    /**
     * Unboxes the argument, so null throws NullPointerException. True selects the overlay color
     * and false the result background color on the next draw.
     */
    public void changeTransparentBackgroundVisibility(Boolean isVisible) {
        transparentBackgroundVisibility = isVisible;
    }

    public void setValuesForRectangle(int left,
                                      int top,
                                      int right,
                                      int bottom,
                                      boolean isDesignV2Needed){
        shouldDrawOval = false;
        shouldDrawRectangle = true;

        this.isDesignV2Needed = isDesignV2Needed;

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        if (this.left > this.right) {
            int temp = this.right;
            this.right = this.left;
            this.left = temp;
        }

        setLayerType(View.LAYER_TYPE_HARDWARE, null);//required for Xfermode
        // paint shape
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // In V2 mode the border is not rebuilt, so onDraw strokes whatever border an earlier call
        // or the constructor left, and none if it is still null.
        if (!this.isDesignV2Needed) {
            rectangle = new Rect(this.left - paddingDefault, this.top - paddingDefault, this.right + paddingDefault, this.bottom + paddingDefault);

            transParentBackground = new RectF(this.left, this.top, this.right, this.bottom);
        } else {
            // Example: V2 widens the hole by 3 pixels per side, so 100..300 becomes 97..303.
            transParentBackground = new RectF(this.left - 3, this.top - 3, this.right + 3, this.bottom + 3);
        }
    }

}
