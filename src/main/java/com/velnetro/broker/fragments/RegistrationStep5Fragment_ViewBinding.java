/*
 * Assigns the fragment's view fields from a root view and clears them again on unbind. The
 * constructor looks up each id under source and stores the view in the matching field of target.
 * unbind drops the target reference and then sets the same fields to null, so it can succeed only
 * once per binding.
 */
package com.velnetro.broker.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnetro.broker.R;

public class RegistrationStep5Fragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared.
   */
  private RegistrationStep5Fragment target;

  public RegistrationStep5Fragment_ViewBinding(RegistrationStep5Fragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, using the given field description, if the id is
    // missing under source or the view has the wrong class. The layout must therefore contain all
    // fourteen ids.
    target.tvTradingPlatform = Utils.findRequiredViewAsType(source, R.id.tv_trading_platform, "field 'tvTradingPlatform'", TextView.class);
    target.tvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_trading_account_type, "field 'tvAccountType'", TextView.class);
    target.tvAccountCurrency = Utils.findRequiredViewAsType(source, R.id.tv_account_currency, "field 'tvAccountCurrency'", TextView.class);
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tvLoginTitle'", TextView.class);
    target.tvLoginMetaTrader = Utils.findRequiredViewAsType(source, R.id.tv_login_to_meta_trader, "field 'tvLoginMetaTrader'", TextView.class);
    target.tvPasswordTitle = Utils.findRequiredViewAsType(source, R.id.tv_password_name, "field 'tvPasswordTitle'", TextView.class);
    target.tvAccountPassword = Utils.findRequiredViewAsType(source, R.id.tv_account_password, "field 'tvAccountPassword'", TextView.class);
    target.tvInvestorPassword = Utils.findRequiredViewAsType(source, R.id.tv_investor_password, "field 'tvInvestorPassword'", TextView.class);
    target.tvServerName = Utils.findRequiredViewAsType(source, R.id.tv_server_name, "field 'tvServerName'", TextView.class);
    target.ivCopyLogin = Utils.findRequiredViewAsType(source, R.id.iv_copy_login, "field 'ivCopyLogin'", ImageView.class);
    target.ivCopyPassword = Utils.findRequiredViewAsType(source, R.id.iv_copy_password, "field 'ivCopyPassword'", ImageView.class);
    target.ivCopyInvestorPassword = Utils.findRequiredViewAsType(source, R.id.iv_copy_investor_password, "field 'ivCopyInvestorPassword'", ImageView.class);
    target.btnMakeDeposit = Utils.findRequiredViewAsType(source, R.id.btn_make_deposit, "field 'btnMakeDeposit'", Button.class);
    target.btnDownloadTerminal = Utils.findRequiredViewAsType(source, R.id.btn_download_terminal, "field 'btnDownloadTerminal'", Button.class);
  }

  @Override
  public void unbind() {
    RegistrationStep5Fragment target = this.target;
    // A second unbind call lands here because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping these views alive. Fragment code that
    // reads them afterwards would hit a NullPointerException.
    target.tvTradingPlatform = null;
    target.tvAccountType = null;
    target.tvAccountCurrency = null;
    target.tvLoginTitle = null;
    target.tvLoginMetaTrader = null;
    target.tvPasswordTitle = null;
    target.tvAccountPassword = null;
    target.tvInvestorPassword = null;
    target.tvServerName = null;
    target.ivCopyLogin = null;
    target.ivCopyPassword = null;
    target.ivCopyInvestorPassword = null;
    target.btnMakeDeposit = null;
    target.btnDownloadTerminal = null;
  }
}
