package com.velnetro.broker.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnetro.broker.R;

/**
 * ButterKnife binder that assigns the three required views of BaseBonusFilterActivity and clears
 * them on unbind.
 */
public class BaseBonusFilterActivity_ViewBinding implements Unbinder {
  private BaseBonusFilterActivity target;

  public BaseBonusFilterActivity_ViewBinding(BaseBonusFilterActivity target) {
    // With only the activity given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BaseBonusFilterActivity_ViewBinding(BaseBonusFilterActivity target, View source) {
    this.target = target;

    // findRequiredView throws if a view id is missing from the layout, so each of these three ids
    // must be in it.
    target.parentView = Utils.findRequiredView(source, R.id.parent_view, "field 'parentView'");
    target.filterContainer = Utils.findRequiredView(source, R.id.filterView, "field 'filterContainer'");
    target.filterView = Utils.findRequiredView(source, R.id.ll_filter, "field 'filterView'");
  }

  @Override
  public void unbind() {
    BaseBonusFilterActivity target = this.target;
    // A second unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.filterContainer = null;
    target.filterView = null;
  }
}
