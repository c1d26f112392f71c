/*
 * Binds the widgets of InnerExchangeRatesActivity's layout to its fields through ButterKnife, and
 * later releases them. A constructor looks up each view by resource id under a root view and
 * stores it on the target activity. Later, unbind nulls every one of those fields so the activity
 * no longer holds the views. The binding keeps its own reference to the target, which unbind
 * clears, so binding and unbinding each happen once, in that order.
 */
package com.velnetro.broker.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnetro.broker.R;

public class InnerExchangeRatesActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private InnerExchangeRatesActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * runs, otherwise the required lookups below find nothing and fail.
   */
  public InnerExchangeRatesActivity_ViewBinding(InnerExchangeRatesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InnerExchangeRatesActivity_ViewBinding(InnerExchangeRatesActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field when the id is absent from
    // the source hierarchy; the typed variants also fail when the found view is not of the given
    // class.
    target.parentView = Utils.findRequiredView(source, R.id.parent_view, "field 'parentView'");
    target.spOperationType = Utils.findRequiredViewAsType(source, R.id.sp_type, "field 'spOperationType'", Spinner.class);
    target.tvErrorOperationType = Utils.findRequiredViewAsType(source, R.id.tv_error_type_operation, "field 'tvErrorOperationType'", TextView.class);
    target.spAccountCurrency = Utils.findRequiredViewAsType(source, R.id.sp_account_currency, "field 'spAccountCurrency'", Spinner.class);
    target.tvErrorAccountCurrency = Utils.findRequiredViewAsType(source, R.id.tv_error_account_currency, "field 'tvErrorAccountCurrency'", TextView.class);
    target.spTransferCurrency = Utils.findRequiredViewAsType(source, R.id.sp_currency_of_transfer, "field 'spTransferCurrency'", Spinner.class);
    target.tvErrorTransferCurrency = Utils.findRequiredViewAsType(source, R.id.tv_error_currency_of_transfer, "field 'tvErrorTransferCurrency'", TextView.class);
    target.etTransferAmount = Utils.findRequiredViewAsType(source, R.id.et_transfer_amount, "field 'etTransferAmount'", EditText.class);
    target.tvErrorTransferAmount = Utils.findRequiredViewAsType(source, R.id.tv_err_amount, "field 'tvErrorTransferAmount'", TextView.class);
    target.btnCalculate = Utils.findRequiredViewAsType(source, R.id.btn_calculate, "field 'btnCalculate'", Button.class);
    target.tvTransferAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount_of_transfer, "field 'tvTransferAmount'", TextView.class);
    target.tvAmountToBeReceived = Utils.findRequiredViewAsType(source, R.id.tv_amount_to_be_received, "field 'tvAmountToBeReceived'", TextView.class);
    target.tvExchangeRate = Utils.findRequiredViewAsType(source, R.id.tv_exchange_rate, "field 'tvExchangeRate'", TextView.class);
    target.lytResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'lytResult'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InnerExchangeRatesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later call stops at the check above and
    // throws rather than repeating the work.
    this.target = null;

    // Drops every view reference assigned in the constructor, one for one, so the activity keeps
    // no views after unbinding.
    target.parentView = null;
    target.spOperationType = null;
    target.tvErrorOperationType = null;
    target.spAccountCurrency = null;
    target.tvErrorAccountCurrency = null;
    target.spTransferCurrency = null;
    target.tvErrorTransferCurrency = null;
    target.etTransferAmount = null;
    target.tvErrorTransferAmount = null;
    target.btnCalculate = null;
    target.tvTransferAmount = null;
    target.tvAmountToBeReceived = null;
    target.tvExchangeRate = null;
    target.lytResult = null;
  }
}
