/*
 * Assigns the back button of a WebviewPaymentResponse from its layout and clears it on unbind.
 * Unlike bindings with a base class, it implements Unbinder directly and has nothing to pass on.
 */
package com.velnetro.broker.ui.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnetro.broker.R;

public class WebviewPaymentResponse_ViewBinding implements Unbinder {
    private WebviewPaymentResponse target;

    public WebviewPaymentResponse_ViewBinding(WebviewPaymentResponse target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebviewPaymentResponse_ViewBinding(WebviewPaymentResponse target, View source) {
        this.target = target;

        target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", Button.class);
    }

    @Override
    public void unbind() {
        WebviewPaymentResponse target = this.target;
        // Calling unbind twice throws, since the first call nulls the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_button = null;

    }
}
