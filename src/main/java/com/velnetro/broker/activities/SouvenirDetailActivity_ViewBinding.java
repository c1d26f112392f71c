/*
 * Connects SouvenirDetailActivity's fourteen view fields to views in its layout and clears them in
 * unbind. Construction with only the activity searches its window decor view, while the second
 * constructor accepts any root view. Every lookup is required, so binding fails at construction
 * rather than leaving a null field for later code to trip on.
 */
package com.velnetro.broker.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnetro.broker.R;

public class SouvenirDetailActivity_ViewBinding implements Unbinder {
  private SouvenirDetailActivity target;

  public SouvenirDetailActivity_ViewBinding(SouvenirDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SouvenirDetailActivity_ViewBinding(SouvenirDetailActivity target, View source) {
    this.target = target;

    // parentView is fetched untyped, so any View class satisfies it; every other field is checked
    // against its declared class.
    target.parentView = Utils.findRequiredView(source, R.id.parent_view, "field 'parentView'");
    target.tv_souvenir_name = Utils.findRequiredViewAsType(source, R.id.tv_souvenir_name, "field 'tv_souvenir_name'", TextView.class);
    target.tv_points = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tv_points'", TextView.class);
    target.iv_souvenir_image = Utils.findRequiredViewAsType(source, R.id.iv_souvenir_image, "field 'iv_souvenir_image'", ImageView.class);
    // The description field is found under the id tv_souvenir_desc, not an id matching its own
    // name, so renaming either side means updating this line.
    target.tv_souvenir_description = Utils.findRequiredViewAsType(source, R.id.tv_souvenir_desc, "field 'tv_souvenir_description'", TextView.class);
    // The order button and the quantity steppers are bound as layouts rather than Button widgets,
    // so changing their class in the layout XML would make these type checks fail.
    target.btn_order = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'btn_order'", LinearLayout.class);
    target.layout_cart_quantity = Utils.findRequiredViewAsType(source, R.id.layout_cart_quantity, "field 'layout_cart_quantity'", LinearLayout.class);
    target.cart_layout = Utils.findRequiredViewAsType(source, R.id.cart_layout, "field 'cart_layout'", RelativeLayout.class);
    target.tv_btn_points = Utils.findRequiredViewAsType(source, R.id.tv_btn_points, "field 'tv_btn_points'", TextView.class);
    target.tv_btn_quantity = Utils.findRequiredViewAsType(source, R.id.tv_btn_quantity, "field 'tv_btn_quantity'", TextView.class);
    target.cart_items_no = Utils.findRequiredViewAsType(source, R.id.cart_items_no, "field 'cart_items_no'", TextView.class);
    target.rv_decrement_quantity = Utils.findRequiredViewAsType(source, R.id.rv_decrement_quantity, "field 'rv_decrement_quantity'", RelativeLayout.class);
    target.rv_increment_quantity = Utils.findRequiredViewAsType(source, R.id.rv_increment_quantity, "field 'rv_increment_quantity'", RelativeLayout.class);
    target.cart_total_points = Utils.findRequiredViewAsType(source, R.id.cart_total_points, "field 'cart_total_points'", TextView.class);
  }

  @Override
  public void unbind() {
    SouvenirDetailActivity target = this.target;
    // Calling unbind twice throws; after the first call the activity's bound fields are null and
    // must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.tv_souvenir_name = null;
    target.tv_points = null;
    target.iv_souvenir_image = null;
    target.tv_souvenir_description = null;
    target.btn_order = null;
    target.layout_cart_quantity = null;
    target.cart_layout = null;
    target.tv_btn_points = null;
    target.tv_btn_quantity = null;
    target.cart_items_no = null;
    target.rv_decrement_quantity = null;
    target.rv_increment_quantity = null;
    target.cart_total_points = null;
  }
}
