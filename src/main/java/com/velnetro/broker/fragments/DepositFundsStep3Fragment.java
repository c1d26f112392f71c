/*
 * Shows the final deposit screen. setBundle reads the payment method and result from the fragment
 * arguments, then decides which of the header, detail rows, crypto block, card-failure block,
 * footer and action button are visible. initViews must run first, because setBundle and the
 * helpers write to the views it looks up, and it calls setBundle itself when arguments exist.
 * Several messages end in a tappable, underlined green link, built as a SpannableString, that
 * opens payment history or live chat. onClick then routes the go-back, action and support taps
 * using the paymentMethod and value that setBundle stored.
 */
package com.velnetro.broker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.BaseActivity;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.LiveChatActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.models.PaymentConfirmationModel;
import com.velnetro.broker.utils.BrokerConstants.PaymentMethod;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.utils.ViewUtils;

import java.util.ArrayList;

public class DepositFundsStep3Fragment extends DepositAndWithdrawBaseFragment {

    private View parentView;
    private LinearLayout headerLayout, footerLayout, linearLayoutViews, cryptoContainer;
    private Button btnGoBack, btnAction;
    private TextView tvDepositResultMessage, tvDepositFooter, tv_contact_support_team;
    /**
     * Annotation and footer text are read from the arguments in setBundle.
     * styleSuccessHeaderLocally also uses annotation as its message, except for advance cash.
     */
    private String annotation = "", footer = "";
    /**
     * Action URL taken from the action model for local and bank wire transfers, kept only when
     * non-empty. The action button opens it for every method other than crypto and Neteller.
     */
    private String value = "";
    private LinearLayout cardFailedLayout;
    /**
     * Method key from the arguments, defaulting to empty. It is set in setBundle and read by
     * createViews and onClick, so both depend on setBundle having run.
     */
    private String paymentMethod;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deposit_funds_step3, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Binds every view before wiring clicks, so setBundle, which is called last, finds all fields
     * set. The fragment itself listens for the support link and both buttons.
     */
    private void initViews(@NonNull final View view) {
        parentView = view.findViewById(R.id.parent_view);
        linearLayoutViews = view.findViewById(R.id.linear_layout_views);
        btnGoBack = view.findViewById(R.id.btn_go_back);
        btnAction = view.findViewById(R.id.btn_action);
        tvDepositResultMessage = view.findViewById(R.id.tv_deposit_result_message);
        tvDepositFooter = view.findViewById(R.id.tv_deposit_fund_footer);
        headerLayout = view.findViewById(R.id.headerLayout);
        footerLayout = view.findViewById(R.id.footerLayout);
        cardFailedLayout = view.findViewById(R.id.cardFailedLayout);
        cryptoContainer = view.findViewById(R.id.ll_crypto_container);

        tv_contact_support_team = view.findViewById(R.id.tv_contact_support_team);
        tv_contact_support_team.setOnClickListener(this);
        btnGoBack.setOnClickListener(this);
        btnAction.setOnClickListener(this);

        // The standalone payment-done text gets the same payment-history link that the Neteller
        // header uses.
        String confirmatationMessage = context.getString(R.string.operation_is_successfuly_confirmed);
        TextView tvPaymentConfirmed = view.findViewById(R.id.tv_btn_payment_done);
        setSpannableText(confirmatationMessage, tvPaymentConfirmed);
        // Without arguments nothing is configured, and the layout keeps its inflated visibility.
        Bundle bundle = getArguments();
        if (bundle != null) {
            setBundle(bundle);
        }
    }

    /**
     * Renders the annotation as HTML. The link movement method is what lets any anchors in it
     * respond to taps.
     */
    private void setDepositSuccess(String message) {
        headerLayout.setVisibility(View.VISIBLE);
        tvDepositResultMessage.setText(Html.fromHtml(message));
        tvDepositResultMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the header and relabels the action button to open history. onClick sends taps on that
     * button to payment history for Neteller.
     */
    private void setNetellerDepositSuccess() {
        headerLayout.setVisibility(View.VISIBLE);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setText(context.getString(R.string.open_history));
        String confirmatationMessage = context.getString(R.string.neteller_payment_is_successfully_confirmed);
        setSpannableText(confirmatationMessage, tvDepositResultMessage);
    }

    /**
     * Appends a space, the payment-history label and a period, then links only the label. For a
     * nine-character message and a seven-character label, the span covers indices 10 to 17. The
     * period at index 17 stays plain because the span end is exclusive.
     */
    private void setSpannableText(String confirmatationMessage, TextView view) {
        String actionText = context.getString(R.string.payment_history);
        String messageToShow = confirmatationMessage + " " + actionText + ".";
        SpannableString ss = new SpannableString(messageToShow);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens history without finishing the host activity, unlike the header links
                // further down.
                context.startActivity(new Intent(context, PaymentHistoryActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        int startPosition = confirmatationMessage.length() + 1;
        int endPosition = startPosition + actionText.length();
        ss.setSpan(clickableSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_37)), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The message is the stored annotation, or a fixed success string for advance cash. The span
     * start comes from indexOf on the combined text, and the end is length minus one so the
     * trailing period is left out. For example, "Done History." gives a start of 5 and an end of
     * 12.
     */
    private void styleSuccessHeaderLocally() {
        headerLayout.setVisibility(View.VISIBLE);
        String message = annotation;
        if (paymentMethod.equals(PaymentMethod.ADVANCE_CASH.getValue())) {
            message = context.getString(R.string.form_operation_successfull);
        }
        String actionText = context.getString(R.string.payment_history);
        String actionName = " " + actionText + ".";
        String messageToShow = message + actionName;
        SpannableString ss = new SpannableString(messageToShow);
        int startPosition = messageToShow.indexOf(actionText);
        int endPosition = messageToShow.length() - 1;
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_37)), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                ((BaseActivity) context).finish();
                // The host activity is finished before history starts, so this screen closes as
                // payment history opens.
                startActivity(new Intent(context, PaymentHistoryActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        ss.setSpan(clickableSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDepositResultMessage.setText(ss);
        tvDepositResultMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses the same span layout as the success header, but with a fixed cancelled message and a
     * support-team link that finishes this activity and opens live chat.
     */
    private void styleCancelledHeaderLocally() {
        headerLayout.setVisibility(View.VISIBLE);
        String message = context.getString(R.string.form_operation_cancelled);
        String actionText = context.getString(R.string.support_team);
        String actionName = " " + actionText + ".";
        String messageToShow = message + actionName;
        SpannableString ss = new SpannableString(messageToShow);
        int startPosition = messageToShow.indexOf(actionText);
        int endPosition = messageToShow.length() - 1;
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_37)), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                ((BaseActivity) context).finish();
                startActivity(new Intent(context, LiveChatActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        ss.setSpan(clickableSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDepositResultMessage.setText(ss);
        tvDepositResultMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The footer HTML is turned into links by ViewUtils.linkifyHtml, using the current app
     * language.
     */
    private void setDepositFooter(String footer) {
        footerLayout.setVisibility(View.VISIBLE);
        tvDepositFooter.setText(ViewUtils.linkifyHtml(context, footer, AppUtils.getCurrentLanguage()));
        tvDepositFooter.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setBundle(Bundle bundle) {
        // Both containers are hidden up front, so each call starts from a known state before a
        // branch shows what it needs.
        cryptoContainer.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        paymentMethod = bundle.getString("deposit_funds_transfer_method", "");
        // For cards, an empty string under the success key shows the failure block, and anything
        // else shows the header. The early return skips the annotation and footer handling below.
        if (paymentMethod.equals(PaymentMethod.CREDIT_DEBIT_CARD.getValue())) {
            String depositCardSubmissionResult = bundle.getString("deposit_funds_success", "");
            if (depositCardSubmissionResult.equals("")) {
                cardFailedLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.VISIBLE);
            }
            return;
        } else if (paymentMethod.equals(PaymentMethod.LOCAL_TRANSFER.getValue())) {
            // Detail rows arrive as a serialized list under the success key, and the button
            // configuration under the action key. The action value is stored only when non-empty,
            // for onClick to use later.
            ArrayList<PaymentConfirmationModel> data = (ArrayList<PaymentConfirmationModel>) bundle.getSerializable("deposit_funds_success");
            createViews(data);
            PaymentConfirmationModel actionModel = (PaymentConfirmationModel) bundle.getSerializable("deposit_funds_action");
            if (actionModel != null) {
                if (!TextUtils.isEmpty(actionModel.getValue())) {
                    value = actionModel.getValue();
                }
            }
            createViews(data);
            if (actionModel != null) {
                ViewUtils.setupActionButton(context, actionModel.getLabel(), actionModel.getValue(), paymentMethod, btnAction);
            }
        } else if (paymentMethod.equals(PaymentMethod.CRYPTO.getValue())) {
            ((DepositFundsActivity) getActivity()).setPaymentMethod(true, PaymentMethod.CRYPTO.getValue());
            // The activity has just been told that crypto is selected. Next the crypto block and a
            // history button are shown, and go-back is also handled separately for crypto in
            // onClick.
            cryptoContainer.setVisibility(View.VISIBLE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(context.getString(R.string.open_history));
        } else if (paymentMethod.equals(PaymentMethod.BANK_WIRE_TRANSFER.getValue())) {
            ArrayList<PaymentConfirmationModel> data = (ArrayList<PaymentConfirmationModel>) bundle.getSerializable("deposit_funds_success");
            PaymentConfirmationModel actionModel = (PaymentConfirmationModel) bundle.getSerializable("deposit_funds_action");
            if (actionModel != null) {
                if (!TextUtils.isEmpty(actionModel.getValue())) {
                    value = actionModel.getValue();
                }
            }
            createViews(data);
            if (actionModel != null) {
                ViewUtils.setupActionButton(context, actionModel.getLabel(), actionModel.getValue(), paymentMethod, btnAction);
            }
        } else if (paymentMethod.equalsIgnoreCase(PaymentMethod.NETELLER.getValue())) {
            // If an annotation is also supplied, the shared block below replaces this message by
            // calling styleSuccessHeaderLocally.
            setNetellerDepositSuccess();
        } else if (paymentMethod.equalsIgnoreCase(PaymentMethod.ADVANCE_CASH.getValue())) {
            // Only the results "success" and "cancel", compared ignoring case, change the screen;
            // any other value leaves the header hidden. Both report to the activity with the
            // crypto method key, passing true on success and false on cancel.
            String formSubmissionResult = bundle.getString("form_submission_result", "");
            if (formSubmissionResult.equalsIgnoreCase("success")) {
                ((DepositFundsActivity) getActivity()).setPaymentMethod(true, PaymentMethod.CRYPTO.getValue());
                styleSuccessHeaderLocally();
            } else if (formSubmissionResult.equalsIgnoreCase("cancel")) {
                ((DepositFundsActivity) getActivity()).setPaymentMethod(false, PaymentMethod.CRYPTO.getValue());
                styleCancelledHeaderLocally();
            }
        }
        // Annotation and footer are read after the branches. Advance cash is excluded from the
        // header logic below because its header is already built above.
        annotation = bundle.getString("annotation", "");
        footer = bundle.getString("footer", "");
        if (!paymentMethod.equals(PaymentMethod.ADVANCE_CASH.getValue())) {
            if (!annotation.isEmpty()) {
                if (paymentMethod.equals(PaymentMethod.NETELLER.getValue())) {
                    styleSuccessHeaderLocally();
                } else {
                    setDepositSuccess(annotation);
                }
            } else {
                headerLayout.setVisibility(View.GONE);
            }
        }
        // An empty footer hides the footer layout; otherwise it is shown as linkified HTML.
        if (!footer.isEmpty()) {
            setDepositFooter(footer);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears earlier rows first, so repeated calls replace rows rather than append them. Rows are
     * ordered by ViewUtils.sortByPosition, and every row, including the last, is followed by a
     * separator. The parent view is shown only after the rows are built.
     */
    private void createViews(ArrayList<PaymentConfirmationModel> models) {
        linearLayoutViews.removeAllViews();
        ViewUtils.sortByPosition(models);
        int size = models.size();
        for (int index = 0; index < size; index++) {
            PaymentConfirmationModel model = models.get(index);
            LinearLayout linearLayout = ViewUtils.createPaymentRow(context, model, paymentMethod);
            linearLayoutViews.addView(linearLayout);
            linearLayoutViews.addView(ViewUtils.createSeparatorView(context));
        }
        parentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_go_back) {
            if (paymentMethod.equals(PaymentMethod.CRYPTO.getValue())) {
                // The intent is read before finishing, so the host activity can be relaunched with
                // it. The zero transitions suppress the animation for that restart.
                Intent intent = ((BaseActivity) context).getIntent();
                ((BaseActivity) context).overridePendingTransition(0, 0);
                ((BaseActivity) context).finish();
                startActivity(intent);
            } else {
                ((BaseActivity) context).finish();
            }
        } else if (id == R.id.btn_action) {
            // Crypto and Neteller use the button as a history shortcut. Other methods open the
            // stored action URL and ignore the tap when it is empty.
            if (paymentMethod.equals(PaymentMethod.CRYPTO.getValue()) || paymentMethod.equals(PaymentMethod.NETELLER.getValue())) {
                startActivity(new Intent(context, PaymentHistoryActivity.class));
                ((BaseActivity) context).finish();
            } else {
                if (!TextUtils.isEmpty(value)) {
                    ViewUtils.openUrl(context, value);
                }
            }
        } else if (id == R.id.tv_contact_support_team) {
            ((BaseActivity) context).finish();
            startActivity(new Intent(context, LiveChatActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
