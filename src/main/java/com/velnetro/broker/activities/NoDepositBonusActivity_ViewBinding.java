/*
 * Connects NoDepositBonusActivity's parentView field to the CoordinatorLayout with id parent_view
 * and clears it again on unbind. The view is looked up in a given root view, or in the window's
 * decor view when only the activity is passed.
 */
package com.velnetro.broker.activities;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnetro.broker.R;

public class NoDepositBonusActivity_ViewBinding implements Unbinder {
    private NoDepositBonusActivity target;

    public NoDepositBonusActivity_ViewBinding(NoDepositBonusActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoDepositBonusActivity_ViewBinding(NoDepositBonusActivity target, View source) {
        this.target = target;

        target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        NoDepositBonusActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentView = null;
    }
}
