/*
 * Shows a crypto deposit's confirmation rows, then loads the payment page in a WebView whose
 * buttons are wired back to native code. During onViewCreated, bindViews calls readArguments,
 * which reads the page URL, transfer method and item list, renders the rows and calls
 * loadPaymentPage. After each page finishes, a progress HUD is shown, and three seconds later a
 * script attaches onclick handlers that call PaymentJsBridge. The bridge finishes the host
 * activity on pay or cancel, opening payment history on pay, and copies wallet or amount text to
 * the clipboard; its cancelled flag stops onLoadResource from navigating afterwards.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velnetro.broker.R;
import com.velnetro.broker.models.PaymentConfirmationModel;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.ViewUtils;

import java.util.ArrayList;

public class CryptoPaymentFragment extends TransferMethodFragment {

  private LinearLayout loadingView, itemsLayout;
  private WebView webView;
  private View contentView;
  private String paymentUrl, transferMethod;
  /**
   * Set to true only by cancelPaymentMethod and read in onLoadResource, so that a cancel is not
   * followed by a jump to payment history.
   */
  private Boolean cancelled = false;

  /**
   * Clears earlier rows first so that a repeat call does not duplicate them. Each kept item adds a
   * row and then a separator, so the last row is also followed by one. The list must be non-null,
   * and every element is cast to PaymentConfirmationModel.
   */
  private void renderPaymentItems(ArrayList paymentList) {
    itemsLayout.removeAllViews();
    for (int i = 0; i < paymentList.size(); i++) {
      PaymentConfirmationModel item = (PaymentConfirmationModel) paymentList.get(i);
      // Zero transfer fees are not shown
      if (item.getLabel().contains("Transfer Fee")) {
        // Strips letters and whitespace to leave the number: "0.00 USD" becomes "0.00", parses to
        // 0 and the row is skipped, while "1.50 USD" gives 1.5 and is kept. Any other character
        // left, such as a currency symbol, makes parseDouble throw.
        String feeDigits =
            item.getValue().replaceAll("(\\p{Alpha})", "").replaceAll("\\s", "");
        if (Double.parseDouble(feeDigits) == 0) {
          continue;
        }
      }
      LinearLayout row =
          ViewUtils.createPaymentRow(context, item, transferMethod);
      itemsLayout.addView(row);
      View separator = ViewUtils.createSeparatorView(context);
      itemsLayout.addView(separator);
    }
    contentView.setVisibility(View.VISIBLE);
  }

  /**
   * Arguments are read only after every view is found, because readArguments sets the visibility
   * of webView, contentView and loadingView.
   */
  private void bindViews(View view) {
    contentView = view.findViewById(R.id.content);
    webView = view.findViewById(R.id.webview);
    loadingView = view.findViewById(R.id.loading);
    itemsLayout = view.findViewById(R.id.items);
    Button reloadButton = view.findViewById(R.id.reload_button);
    Button closeButton = view.findViewById(R.id.primary_button);
    reloadButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    final Bundle i = getArguments();
    if (i != null) readArguments(i);
  }

  /**
   * Each call creates a fresh bridge and client. The bridge name "ButtonRecognizer" must match the
   * object the injected script calls.
   */
  private void loadPaymentPage(String url) {
    contentView.setVisibility(View.VISIBLE);
    webView.setVisibility(View.VISIBLE);
    WebSettings webSettings = webView.getSettings();
    webSettings.setDomStorageEnabled(true);
    webSettings.setJavaScriptEnabled(true);
    PaymentJsBridge jsBridge = new PaymentJsBridge(context);
    webView.addJavascriptInterface(jsBridge, "ButtonRecognizer");
    webView.setWebViewClient(new WebViewClient() {

      private String buildBaseScript() {
        // btnCancelPayment merges the cancel-form buttons and the white buttons into one array.
        // walletStr and amountStr are the elements whose innerHTML the copy icons send.
        return "var btnGreen = document.getElementsByClassName('btn_green'); var btnOrderPaid = btnGreen; var btnWhite = document.getElementsByClassName('btn_white'); var btnCancel = document.getElementsByClassName('form-button-cancel'); var btnCancelPayment = Array.from(btnCancel).concat(Array.from(btnWhite)); var btnCopyDivClass = document.getElementsByClassName('copy-icon'); var walletStr = document.getElementById('wallet');\n" +
            "var amountStr = document.getElementById('amount');\n";
      }

      // Hooks the page buttons up to the JavaScript bridge
      private String buildScript() {
        // The copy loop assigns the same two handlers on every pass: the first copy icon sends the
        // wallet text and the second sends the amount text.
        return buildBaseScript() +
            "for(var i = 0; i < btnOrderPaid.length; i++){\n" +
            "\tbtnOrderPaid[i].onclick = function(){ ButtonRecognizer.orderPaidMethod('btnOrderPaid clicked'); };}\n" +
            "for(var i = 0; i < btnCancelPayment.length; i++){\t" +
            "btnCancelPayment[i].onclick = function(){ButtonRecognizer.cancelPaymentMethod('btnCancelPayment clicked'); };}\n" +
            "for(var i = 0; i < btnCopyDivClass.length; i++){\t" +
            "var walletTextVar = walletStr.innerHTML;\n" +
            "\tvar amountTextVar = amountStr.innerHTML;\n" +
            "\tbtnCopyDivClass[0].onclick = function(){ \tButtonRecognizer.getCopiedText(walletTextVar);\n};\n" +
            "\tbtnCopyDivClass[1].onclick = function(){ \tButtonRecognizer.getCopiedText(amountTextVar);\n};\n" +
            "}";
      }

      // Dismisses the HUD shown in onPageFinished before the handlers are attached.
      private void injectScript() {
        DialogUtils.dismissAllDialogs();
        evaluateScript(buildScript());
      }

      private void evaluateScript(String script) {
        webView.loadUrl("javascript:" + script);
      }

      // Exposes the bridge only while the target host matches the payment URL's host, ignoring
      // case. A URL with no host removes it. Returning false lets the WebView load every URL
      // itself.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String host = Uri.parse(url).getHost();
        if (host != null && host.equalsIgnoreCase(Uri.parse(paymentUrl).getHost())) {
          view.addJavascriptInterface(jsBridge, "ButtonRecognizer");
        } else {
          view.removeJavascriptInterface("ButtonRecognizer");
        }
        return false;
      }

      @Override
      public void onLoadResource(WebView view, String url) {
        // Any loaded resource whose URL contains this deposit path is taken as a finished payment,
        // unless the user cancelled.
        if (!cancelled && url.contains("/deposit-withdrawal/deposit/cwcard")) {
          DialogUtils.dismissAllDialogs();
          Activity activity = getActivity();
          if (activity != null) {
            activity.finish();
          }
          Intent intent = new Intent(context, PaymentHistoryActivity.class);
          startActivity(intent);
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        if (!((Activity) context).isFinishing()) {
          DialogUtils.showProgressHud(context, context.getString(R.string.loading));
        }
        // Injection runs 3000 ms after each page finish, on a Handler for the calling thread's
        // looper.
        new Handler().postDelayed(this::injectScript, 3000);
      }
    });
    webView.loadUrl(url);
    // The loading view is hidden as soon as loading starts, not when the page finishes.
    loadingView.setVisibility(View.GONE);
  }

  /**
   * The close button casts context to DepositFundsActivity, so this fragment must be hosted by
   * that activity.
   */
  @Override
  public void onClick(View view) {
    super.onClick(view);
    int id = view.getId();
    if (id == R.id.reload_button) {
      loadPaymentPage(paymentUrl);
    }
    else if (id == R.id.primary_button) {
      ((DepositFundsActivity) context).onBackPressed();
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_payment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews(view);
  }

  /**
   * Missing keys default to "", so with no URL an empty address is loaded.
   */
  @Override
  public void readArguments(Bundle i) {
    webView.setVisibility(View.GONE);
    contentView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.VISIBLE);
    paymentUrl = i.getString("forex_chief", "");
    transferMethod = i.getString("deposit_funds_transfer_method", "");
    ArrayList paymentList = (ArrayList) i.getSerializable("deposit_funds_success");
    renderPaymentItems(paymentList);
    loadPaymentPage(paymentUrl);
  }

  class PaymentJsBridge {
    private final Context context;

    PaymentJsBridge(Context context) {
      this.context = context;
    }

    @JavascriptInterface
    public void orderPaidMethod(String btnOrderPaid) {
      // The string argument is ignored. The bridge's activity is finished first, and then history
      // is opened from the fragment.
      DialogUtils.dismissAllDialogs();
      ((Activity) context).finish();
      Intent intent = new Intent(CryptoPaymentFragment.this.context, PaymentHistoryActivity.class);
      startActivity(intent);
    }

    @JavascriptInterface
    public void cancelPaymentMethod(String btnCancelPayment) {
      // Set before finishing, so a later onLoadResource match does not open payment history.
      cancelled = true;
      DialogUtils.dismissAllDialogs();
      ((Activity) context).finish();
    }

    @JavascriptInterface
    public void getCopiedText(String s) {
      DialogUtils.dismissAllDialogs();
      ClipboardManager clipboard =
          (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("BTC-Key", s);
      clipboard.setPrimaryClip(clip);
    }
  }
}
