/*
 * Shows a deposit confirmation summary from payment rows passed in the fragment arguments, then,
 * on confirm, swaps to an embedded web page for the payment. setBundle reads the page URL, the
 * transfer method and the row list, and createViews draws the rows. setWebview enables JavaScript,
 * registers a bridge object, and a few seconds after each page finishes it injects script that
 * routes the page's paid, cancel and copy buttons back to the bridge. The bridge finishes the
 * hosting activity, opens payment history, or copies text to the clipboard.
 */
package com.velnetro.broker.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.models.PaymentConfirmationModel;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.ViewUtils;

import java.util.ArrayList;

public class DepositFundsStep4Fragment extends DepositAndWithdrawBaseFragment {

    private View parentView;
    private LinearLayout lytMainContainer, linearLayoutViews, llButtons;
    private Button btnConfirm, btnGoBack;
    private WebView webView;
    /**
     * Page loaded on confirm; its host also decides which later navigations keep the bridge.
     * Defaults to an empty string when the argument is absent.
     */
    private String forex_url;
    private String paymentMethod;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deposit_funds_step4, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(@NonNull View view) {
        parentView = view.findViewById(R.id.parent_view);
        webView = view.findViewById(R.id.form_webview);
        lytMainContainer = view.findViewById(R.id.ll_main_container);
        llButtons = view.findViewById(R.id.ll_buttons);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnGoBack = view.findViewById(R.id.btn_go_back);
        linearLayoutViews = view.findViewById(R.id.linear_layout_views);
        btnConfirm.setOnClickListener(this);
        btnGoBack.setOnClickListener(this);
        // Without arguments these fields stay unset and no rows are drawn.
        Bundle bundle = getArguments();
        if (bundle != null) {
            setBundle(bundle);
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        // Starts in summary mode: web view hidden, summary container shown.
        webView.setVisibility(View.GONE);
        parentView.setVisibility(View.VISIBLE);
        lytMainContainer.setVisibility(View.VISIBLE);
        forex_url = bundle.getString("forex_chief", "");
        paymentMethod = bundle.getString("deposit_funds_transfer_method", "");
        // Unchecked cast; the list must have been stored as a serializable ArrayList of
        // PaymentConfirmationModel under this key.
        ArrayList<PaymentConfirmationModel> data = (ArrayList<PaymentConfirmationModel>) bundle.getSerializable("deposit_funds_success");
        createViews(data);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            setWebview(forex_url);
        } else if (id == R.id.btn_go_back) {
            ((DepositFundsActivity) context).onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setWebview(String url) {
        parentView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both by the page and by the listener script injected later.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        MyJavaScriptInterface jsBridge = new MyJavaScriptInterface(context);
        // The injected script calls the bridge by this name, so it must match the name used in
        // clickListener.
        webView.addJavascriptInterface(jsBridge, "ButtonRecognizer");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading dialog is skipped once the activity is finishing, for example after
                // a bridge call has already finished it.
                if (!((Activity) context).isFinishing()) {
                    DialogUtils.showProgressHud(context, context.getString(R.string.loading));
                }
                // Runs 3000 ms after every page finish, so each new page gets its handlers only
                // after that wait.
                new Handler().postDelayed(() -> {
                    DialogUtils.dismissAllDialogs();
                    loadEvent(clickListener());
                }, 3000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // The bridge stays only for hosts equal, ignoring case, to the host of forex_url;
                // navigating to any other host removes it. Returning false lets the WebView load
                // the URL itself.
                if (host != null && host.equalsIgnoreCase(Uri.parse(forex_url).getHost())) {
                    view.addJavascriptInterface(jsBridge, "ButtonRecognizer");
                } else {
                    view.removeJavascriptInterface("ButtonRecognizer");
                }
                return false;
            }

            private void loadEvent(String jsFunction) {
                webView.loadUrl("javascript:" + jsFunction);
            }

            private String clickListener() {
                // Green buttons call orderPaidMethod, white buttons call cancelPaymentMethod, and
                // the first two copy icons copy the wallet and amount text. Those two texts are
                // read when the script runs, not when the icon is clicked.
                return getButtons()
                        + "for(var i = 0; i < btnOrderPaid.length; i++)"
                        + "{\n"
                        + "\tbtnOrderPaid[i].onclick = function(){ console.log('click worked.'); ButtonRecognizer.orderPaidMethod('btnOrderPaid clicked'); };\n"
                        + "} for(var i = 0; i < btnCancelPayment.length; i++)"
                        + "{"
                        + "\tbtnCancelPayment[i].onclick = function(){ console.log('click worked.'); ButtonRecognizer.cancelPaymentMethod('btnCancelPayment clicked'); };\n"
                        + "} "
                        + "for(var i = 0; i < btnCopyDivClass.length; i++)"
                        + "{"
                        + "\tvar walletTextVar = walletStr.innerHTML;\n"
                        + "\tvar amountTextVar = amountStr.innerHTML;\n"
                        + "\tbtnCopyDivClass[0].onclick = function(){ console.log('click worked.'); \n"
                        + "\tButtonRecognizer.getCopiedText(walletTextVar);\n"
                        + "};\n"
                        + "\tbtnCopyDivClass[1].onclick = function(){ console.log('click worked.'); \n"
                        + "\tButtonRecognizer.getCopiedText(amountTextVar);\n"
                        + "};\n"
                        + "}";
            }

            private String getButtons() {
                return "var btnOrderPaid = document.getElementsByClassName('btn_green'); "
                        + "var btnCancelPayment = document.getElementsByClassName('btn_white'); "
                        + "var btnCopyDivClass = document.getElementsByClassName('copy-icon'); "
                        + "var walletStr = document.getElementById('wallet');\n"
                        + "var amountStr = document.getElementById('amount');\n";
            }
        });
        webView.loadUrl(url);
        // The summary is hidden once loading starts, leaving only the web view.
        lytMainContainer.setVisibility(View.GONE);
    }

    private void createViews(ArrayList<PaymentConfirmationModel> models) {
        // Clears earlier rows so that a repeated setBundle does not duplicate them.
        linearLayoutViews.removeAllViews();
        int size = models.size();
        for (int index = 0; index < size; index++) {
            PaymentConfirmationModel model = models.get(index);
            // Drops a Transfer Fee row whose value, with letters and whitespace removed, parses to
            // zero: "USD 0.00" becomes "0.00" and is hidden, while "USD 1.50" is shown. Values of
            // other labels are never parsed.
            if (!(model.getLabel().contains("Transfer Fee") && (Double.parseDouble(model.getValue().replaceAll("(\\p{Alpha})", "").replaceAll("\\s", "")) == 0.0)
            )) {
                LinearLayout linearLayout = ViewUtils.createPaymentRow(context, model, paymentMethod);
                linearLayoutViews.addView(linearLayout);
                // Every row shown is followed by a separator, including the last.
                linearLayoutViews.addView(ViewUtils.createSeparatorView(context));
            }
        }
        parentView.setVisibility(View.VISIBLE);
    }

    /**
     * Methods marked JavascriptInterface are called by the WebView on a background thread, not the
     * main thread.
     */
    class MyJavaScriptInterface {
        /**
         * The fragment's context, cast to Activity so that the bridge can finish it.
         */
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void orderPaidMethod(String toast) {
            // The string argument is ignored; the deposit screen closes and payment history opens.
            DialogUtils.dismissAllDialogs();
            ((Activity) ctx).finish();
            startActivity(new Intent(context, PaymentHistoryActivity.class));
        }

        @JavascriptInterface
        public void cancelPaymentMethod(String toast) {
            // The string argument is ignored; this only closes the hosting activity.
            DialogUtils.dismissAllDialogs();
            ((Activity) ctx).finish();
        }

        @JavascriptInterface
        public void getCopiedText(String text) {
            DialogUtils.dismissAllDialogs();
            // Takes the clipboard service from getActivity rather than ctx.
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is the element's innerHTML, so it can contain markup.
            ClipData clip = ClipData.newPlainText("BTC-Key", text);
            clipboard.setPrimaryClip(clip);
        }

    }
}
