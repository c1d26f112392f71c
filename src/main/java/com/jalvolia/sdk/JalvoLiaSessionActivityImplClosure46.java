/*
 * Reapplies the theme to the session screen when run. It sets the branding image, then fades the
 * overlay background and the frame border from their current colors to the resolved theme colors
 * over 1000 ms each. It also asks any existing ready-screen fragments and dynamic customization to
 * refresh. This object is also the update listener for the background fade, while
 * JalvoLiaSessionActivityImplClosure46x2 handles the border.
 */
package com.jalvolia.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;

final class JalvoLiaSessionActivityImplClosure46 implements ValueAnimator.AnimatorUpdateListener, Runnable {
    final JalvoLiaSessionActivityImpl this$0;

    JalvoLiaSessionActivityImplClosure46(JalvoLiaSessionActivityImpl this$0) {
        this.this$0 = this$0;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Writing each frame back into overlayBackgroundColor means a later run starts its fade
        // from wherever this one reached.
        this.this$0.overlayBackgroundColor = (Integer) valueAnimator.getAnimatedValue();
        this.this$0.overlayBackgroundView.setBackgroundColor(this.this$0.overlayBackgroundColor.intValue());
        this.this$0.overlayBackgroundView.invalidate();
    }

    @Override // java.lang.Runnable
    public final void run() {
        int brandingImageResId = ThemeResolver.getBrandingImageResId();
        // The drawable changes only when branding is shown and a resource id resolved; an id of 0
        // means no resource, so the current image stays.
        if (JalvoLiaSDK.customization.brandingCustomization.showBrandingImage && brandingImageResId != 0) {
            this.this$0.brandingImageView.setImageDrawable(ContextCompat.getDrawable(this.this$0, brandingImageResId));
        }
        Integer startColor = this.this$0.overlayBackgroundColor;
        ValueAnimator backgroundAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, ThemeResolver.resolveColor(this.this$0, ThemeResolver.getOverlayBackgroundColor()));
        backgroundAnimator.setDuration(1000L);
        backgroundAnimator.addUpdateListener(this);
        backgroundAnimator.start();
        GradientDrawable gradientDrawable = (GradientDrawable) this.this$0.frameView.getBackground();
        // The stroke width is the theme border width converted to pixels and times the scale,
        // truncated to int: 2.5 px at scale 1.0 gives 2.
        int strokeWidth = (int) (DimensionUtils.toPixels(ThemeResolver.getFrameBorderWidth()) * ThemeResolver.getScale());
        ValueAnimator frameAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), this.this$0.frameBorderColor, ThemeResolver.getFrameBorderColor(this.this$0));
        frameAnimator.setDuration(1000L);
        frameAnimator.addUpdateListener(new JalvoLiaSessionActivityImplClosure46x2(this, gradientDrawable, strokeWidth));
        frameAnimator.start();
        // Each fragment that exists refreshes its own colors, and null ones are skipped.
        if (this.this$0.preEnrollFragment != null) {
            this.this$0.preEnrollFragment.refreshColors();
        }
        if (this.this$0.retryZoomFragment != null) {
            this.this$0.retryZoomFragment.refreshColors();
        }
        if (JalvoLiaSessionActivity.dynamicCustomization != null) {
            this.this$0.applyDynamicCustomization();
        }
    }
}
