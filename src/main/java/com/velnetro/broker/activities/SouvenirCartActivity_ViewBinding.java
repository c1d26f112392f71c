/*
 * Connects SouvenirCartActivity's five view fields to the views with matching ids and releases
 * them again in unbind. The one-argument constructor searches the activity's window decor view;
 * the two-argument one searches any given root.
 */
package com.velnetro.broker.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnetro.broker.R;

public class SouvenirCartActivity_ViewBinding implements Unbinder {
  private SouvenirCartActivity target;

  public SouvenirCartActivity_ViewBinding(SouvenirCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required and type-checked, so a missing id or a view of another class fails
   * here with an exception naming the field.
   */
  public SouvenirCartActivity_ViewBinding(SouvenirCartActivity target, View source) {
    this.target = target;

    target.souvenirCartRecycler = Utils.findRequiredViewAsType(source, R.id.souvenir_cart_recycler, "field 'souvenirCartRecycler'", RecyclerView.class);
    target.tvSelectedProducts = Utils.findRequiredViewAsType(source, R.id.tv_selected_products, "field 'tvSelectedProducts'", TextView.class);
    target.tv_total_points = Utils.findRequiredViewAsType(source, R.id.tv_total_points, "field 'tv_total_points'", TextView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
    target.confirm_button = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirm_button'", Button.class);
  }

  @Override
  public void unbind() {
    SouvenirCartActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is cleared before the fields
    // are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.souvenirCartRecycler = null;
    target.tvSelectedProducts = null;
    target.tv_total_points = null;
    target.parentView = null;
    target.confirm_button = null;
  }
}
