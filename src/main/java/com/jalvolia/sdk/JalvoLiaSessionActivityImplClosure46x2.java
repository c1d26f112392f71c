/*
 * Per-frame listener for the border fade started by JalvoLiaSessionActivityImplClosure46. Each
 * frame it stores the animated color in the activity's frameBorderColor and restrokes the shared
 * GradientDrawable with the width fixed for that run. It then sets that drawable on all three
 * frame views and redraws them.
 */
package com.jalvolia.sdk;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

final class JalvoLiaSessionActivityImplClosure46x2 implements ValueAnimator.AnimatorUpdateListener {
    private GradientDrawable drawable;
    private int strokeWidth;
    private JalvoLiaSessionActivityImplClosure46 owner;

    JalvoLiaSessionActivityImplClosure46x2(JalvoLiaSessionActivityImplClosure46 jalvoLiaSessionActivityImplClosure46, GradientDrawable gradientDrawable, int i) {
        this.owner = jalvoLiaSessionActivityImplClosure46;
        this.drawable = gradientDrawable;
        this.strokeWidth = i;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.owner.this$0.frameBorderColor = (Integer) valueAnimator.getAnimatedValue();
        this.drawable.setStroke(this.strokeWidth, this.owner.this$0.frameBorderColor.intValue());
        // All three views get the same drawable instance, so they share one border color and
        // width.
        this.owner.this$0.frameView.setBackground(this.drawable);
        this.owner.this$0.secondFrameView.setBackground(this.drawable);
        this.owner.this$0.thirdFrameView.setBackground(this.drawable);
        this.owner.this$0.frameView.invalidate();
        this.owner.this$0.secondFrameView.invalidate();
        this.owner.this$0.thirdFrameView.invalidate();
    }
}
