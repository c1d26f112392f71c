/*
 * Looks up eight views by resource id in a view tree, assigns them to fields of a
 * WelcomeBonusActivity, and clears those same fields in unbind. The one-argument constructor
 * searches the window's decor view, so it needs the activity's content view to be set first. The
 * stored target reference lets unbind run only once.
 */
package com.velnetro.broker.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnetro.broker.R;

public class WelcomeBonusActivity_ViewBinding implements Unbinder {
  private WelcomeBonusActivity target;

  public WelcomeBonusActivity_ViewBinding(WelcomeBonusActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeBonusActivity_ViewBinding(WelcomeBonusActivity target, View source) {
    this.target = target;

    // Only parentView is left as a plain View; every other lookup also checks the view against the
    // given class.
    target.parentView = Utils.findRequiredView(source, R.id.parent_view, "field 'parentView'");
    target.lytMainContainer = Utils.findRequiredViewAsType(source, R.id.fl_welcome_bonus, "field 'lytMainContainer'", FrameLayout.class);
    target.welcomeBonusCardView = Utils.findRequiredViewAsType(source, R.id.welcome_bonus_card_view, "field 'welcomeBonusCardView'", CardView.class);
    target.btnMakeDeposit = Utils.findRequiredViewAsType(source, R.id.btn_make_deposit, "field 'btnMakeDeposit'", Button.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_welcome_bonus, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.lytEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_no_welcome_bonus, "field 'lytEmptyView'", LinearLayout.class);
    target.lytDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_welcome_data_container, "field 'lytDataContainer'", LinearLayout.class);
    target.rvWelcomeBonus = Utils.findRequiredViewAsType(source, R.id.rv_welcome_bonus, "field 'rvWelcomeBonus'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WelcomeBonusActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.parentView = null;
    target.lytMainContainer = null;
    target.welcomeBonusCardView = null;
    target.btnMakeDeposit = null;
    target.swipeRefresh = null;
    target.lytEmptyView = null;
    target.lytDataContainer = null;
    target.rvWelcomeBonus = null;
  }
}
