/*
 * Fills a deposit confirmation screen from fragment arguments. readArguments reads the transfer
 * method string and, by method, shows a card panel, a crypto panel, flat payment rows with
 * separators, grouped expandable rows, or annotation text with a tappable payment-history or
 * main-screen link. Annotation, footer, label and right-to-left settings are applied after the
 * method branch, so both stages can write the annotation area. onClick routes the buttons and
 * close view, finishing the host activity and sometimes opening another screen. bindViews runs
 * readArguments last because it needs every bound view.
 */
package com.velnetro.broker.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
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
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.PaymentConfirmationModel;
import com.velnetro.broker.ui.activities.BaseNavActivity;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants.PaymentMethod;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.ViewUtils;

import grouping.ListGrouping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DepositDetailsFragment extends TransferMethodFragment {

  private TextView labelStart, labelEnd, annotationView, closeView, footerView;
  private ImageView expandedIcon, iconStart, iconEnd;
  private Button primaryButton, secondaryButton;
  private LinearLayout listLayout, cryptoLayout, cardLayout, annotationLayout, footerLayout;
  /**
   * expandedView and expandedIcon track the one group whose details are open, so opening another
   * group can collapse it first.
   */
  private View contentView, expandedView;
  /**
   * copyText holds an action value that the secondary button opens as a URL for methods other than
   * crypto and Neteller.
   */
  private String annotation = "", copyText = "";
  /**
   * Read from the arguments with an empty default, then compared against PaymentMethod values
   * throughout.
   */
  private String paymentMethod;
  /**
   * Raw list from the deposit_funds_success argument; its elements are cast to
   * PaymentConfirmationModel when rendered.
   */
  private ArrayList payments;

  /**
   * Clears listLayout and adds one row per sorted item with no separators; every row is forced
   * right-to-left for the Iranian local method.
   */
  private void renderPaymentList(ArrayList paymentList) {
    listLayout.removeAllViews();
    ViewUtils.sortByPosition(paymentList);
    // Despite the name, this compares the method, ignoring case, with the LOCAL_IRAN value.
    boolean isPersianLocale = paymentMethod.equalsIgnoreCase(PaymentMethod.LOCAL_IRAN.getValue());
    for (int i = 0; i < paymentList.size(); i++) {
      PaymentConfirmationModel item = (PaymentConfirmationModel) paymentList.get(i);
      LinearLayout row = ViewUtils.createPaymentRow(context, item, paymentMethod);
      if (isPersianLocale) {
        row.setTextDirection(View.TEXT_DIRECTION_RTL);
        row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      }
      listLayout.addView(row);
    }
    contentView.setVisibility(View.VISIBLE);
  }

  private void bindViews(View view) {
    contentView = view.findViewById(R.id.content);
    listLayout = view.findViewById(R.id.items);
    primaryButton = view.findViewById(R.id.primary_button);
    secondaryButton = view.findViewById(R.id.secondary_button);
    annotationView = view.findViewById(R.id.annotation);
    footerView = view.findViewById(R.id.footer);
    annotationLayout = view.findViewById(R.id.annotation_layout);
    footerLayout = view.findViewById(R.id.footer_layout);
    cardLayout = view.findViewById(R.id.card_layout);
    cryptoLayout = view.findViewById(R.id.crypto_layout);
    closeView = view.findViewById(R.id.close);
    closeView.setOnClickListener(this);
    labelStart = view.findViewById(R.id.label_start);
    labelEnd = view.findViewById(R.id.label_end);
    iconStart = view.findViewById(R.id.icon_start);
    iconEnd = view.findViewById(R.id.icon_end);
    primaryButton.setOnClickListener(this);
    secondaryButton.setOnClickListener(this);
    TextView link = view.findViewById(R.id.link);
    // Gives the link view a fixed prefix plus a tappable payment-history phrase.
    linkPaymentHistory(context.getString(R.string.advance_link_txt), link);
    Bundle args = getArguments();
    if (args != null) readArguments(args);
  }

  private void showFooterNote(String note, String locale) {
    footerLayout.setVisibility(View.VISIBLE);
    Spanned spanned = ViewUtils.linkifyHtml(context, note, locale);
    footerView.setText(spanned);
    footerView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * For LOCAL_INDONESIA, items with group 0 are rendered as flat rows, then a spacer, then the
   * whole payments list, group 0 included, split into collapsible groups; every other method gets
   * one flat list of all payments. payments must already be set, which readArguments does before
   * calling this.
   */
  private void showAnnotation(String annotationText) {
    annotationLayout.setVisibility(View.VISIBLE);
    annotationView.setMovementMethod(LinkMovementMethod.getInstance());
    annotationView.setText(StringUtils.toSpannedHtml(annotationText));
    if (PaymentMethod.LOCAL_INDONESIA.getValue().equals(paymentMethod)) {
      ArrayList<PaymentConfirmationModel> group1Data = new ArrayList<>();
      for (PaymentConfirmationModel item : (ArrayList<PaymentConfirmationModel>) payments) {
        if (item.getGroup() == 0) {
          group1Data.add(item);
        }
      }
      renderPaymentList(group1Data);
      listLayout.addView(createEmptyRow());
      renderGroups(payments);
    } else {
      renderPaymentList(payments);
    }
  }

  private void showNetellerNotice() {
    annotationLayout.setVisibility(View.VISIBLE);
    secondaryButton.setVisibility(View.VISIBLE);
    secondaryButton.setText(context.getString(R.string.neteller_btn_text));
    linkPaymentHistory(context.getString(R.string.neteller_annonation_txt), annotationView);
  }

  /**
   * Builds "prefix phrase." and styles only the phrase: start skips the prefix and the joining
   * space, end stops before the final period. Example: prefix "Go" (2 chars) with phrase "History"
   * (7) gives "Go History." of length 11, so start is 3 and end is 10, covering exactly "History".
   */
  private void linkPaymentHistory(String prefix, TextView textView) {
    String clickableText = context.getString(R.string.payment_history);
    SpannableString spanString = new SpannableString(prefix + " " + clickableText + ".");
    int start = prefix.length() + 1;
    int end = spanString.length() - 1;
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View v) {
        // Opens history without finishing the host activity, unlike the annotation links.
        context.startActivity(new Intent(context, PaymentHistoryActivity.class));
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
      }
    };
    // Both spans share one range, so the phrase is colored and underlined as one link.
    spanString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanString.setSpan(
        new ForegroundColorSpan(context.getResources().getColor(R.color.crimson)),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(spanString);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void showCancelLink() {
    annotationLayout.setVisibility(View.VISIBLE);

    String finalString = context.getString(R.string.transaction_usd_status)
        + " " + context.getString(R.string.click_here) + ".";
    Spannable spannable = new SpannableString(finalString);
    // start comes from indexOf, so the span begins at the first occurrence of the click-here text;
    // end again leaves out the final period.
    int start = finalString.indexOf(context.getString(R.string.click_here));
    int end = finalString.length() - 1;

    spannable.setSpan(
        new ForegroundColorSpan(
            getResources().getColor(R.color.crimson)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        ((BaseNavActivity) context).finish();
        // The host activity is finished first, so tapping the link leaves this flow for the main
        // screen.
        AppUtils.openMainScreen(context);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
      }
    };

    spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    annotationView.setText(spannable);
    annotationView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void showAdvanceCashLink() {
    annotationLayout.setVisibility(View.VISIBLE);

    String initialString = annotation;
    // ADVANCE_CASH uses the fixed success text as its prefix; any other caller, which here is
    // Neteller with a non-empty annotation, uses the annotation, which readArguments reads before
    // that call.
    if (paymentMethod.equals(PaymentMethod.ADVANCE_CASH.getValue())) {
      initialString = context.getString(R.string.advance_pymt_success);
    }
    String clickHere = context.getString(R.string.payment_history);
    String finalString = initialString + " " + clickHere + ".";
    Spannable spannable = new SpannableString(finalString);
    int start = finalString.indexOf(clickHere);
    int end = finalString.length() - 1;

    spannable.setSpan(
        new ForegroundColorSpan(
            getResources().getColor(R.color.crimson)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        ((BaseNavActivity) context).finish();
        // Finishes the host and opens history, so back navigation does not return to this
        // confirmation.
        startActivity(new Intent(context, PaymentHistoryActivity.class));
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
      }
    };

    spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    annotationView.setText(spannable);
    annotationView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Works on the parent of the tapped summary: it records whether that group's details were open,
   * collapses the tracked group, and opens the tapped one only if it was closed. Tapping an open
   * group just closes it; tapping a closed one closes any other open group and opens this one.
   */
  private void toggleItemExpansion(View view) {
    ViewParent parent = view.getParent();
    if (!(parent instanceof View)) return;
    View container = (View) parent;
    View detailsView = container.findViewById(R.id.details);
    if (detailsView == null) return;
    boolean wasVisible = detailsView.getVisibility() == View.VISIBLE;
    collapseExpandedItem();
    if (detailsView.getVisibility() != View.VISIBLE && !wasVisible) {
      detailsView.setVisibility(View.VISIBLE);
      expandedView = detailsView;
      expandedIcon = view.findViewById(R.id.indicator);
      expandedIcon.setImageResource(R.drawable.ic_action_collapse);
    }
  }

  private void collapseExpandedItem() {
    // The tracked references stay set after collapsing, so a later call just hides the same view
    // again.
    if (expandedView != null && expandedIcon != null) {
      expandedView.setVisibility(View.GONE);
      expandedIcon.setImageResource(R.drawable.ic_action_expand);
    }
  }

  /**
   * Builds one group card: an item labeled exactly "Bank" sets the header bank text instead of
   * adding a row, and every other item becomes a row in the details container; with several "Bank"
   * items the last value is shown.
   */
  private ViewGroup createGroupView(List items) {
    LayoutInflater inflater = getLayoutInflater();
    ViewGroup groupView = (ViewGroup) inflater.inflate(R.layout.item_group, null);
    // The summary view is passed to toggleItemExpansion, which looks up the details panel through
    // its parent.
    groupView.findViewById(R.id.summary).setOnClickListener(this::toggleItemExpansion);
    ViewGroup detailsContainer = groupView.findViewById(R.id.details);
    Iterator it = items.iterator();
    while (it.hasNext()) {
      PaymentConfirmationModel item = (PaymentConfirmationModel) it.next();
      if (!"Bank".equals(item.getLabel())) {
        LinearLayout row = ViewUtils.createPaymentRow(context, item, paymentMethod);
        detailsContainer.addView(row);
      }
      else {
        TextView bankView = groupView.findViewById(R.id.bank_view);
        bankView.setText(item.getValue());
      }
    }
    return groupView;
  }

  private View createEmptyRow() {
    return getLayoutInflater().inflate(R.layout.view_empty_row, null);
  }

  /**
   * Appends one card per list from ListGrouping.splitByGroup after sorting; it does not clear
   * listLayout, so cards go below rows already there.
   */
  private void renderGroups(ArrayList data) {
    ViewUtils.sortByPosition(data);
    List<List> groups = (List<List>) ListGrouping.splitByGroup(data);
    for (List group : groups) {
      ViewGroup groupView = createGroupView(group);
      listLayout.addView(groupView);
    }
  }

  /**
   * Clears listLayout and adds each sorted item followed by a separator, so a separator also
   * follows the last row.
   */
  private void renderRows(ArrayList data) {
    listLayout.removeAllViews();
    ViewUtils.sortByPosition(data);
    for (int i = 0; i < data.size(); i++) {
      PaymentConfirmationModel item = (PaymentConfirmationModel) data.get(i);
      LinearLayout row = ViewUtils.createPaymentRow(context, item, paymentMethod);
      listLayout.addView(row);
      View separator = ViewUtils.createSeparatorView(context);
      listLayout.addView(separator);
    }
    contentView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    int id = view.getId();
    if (id == R.id.primary_button) {
      // For crypto, the host activity is restarted with its own intent and no transition animation
      // by finishing it and starting that intent again; every other method just finishes.
      if (paymentMethod.equals(PaymentMethod.CRYPTO.getValue())) {
        final Intent intent = ((BaseNavActivity) context).getIntent();
        ((BaseNavActivity) context).overridePendingTransition(0, 0);
        ((BaseNavActivity) context).finish();
        startActivity(intent);
      }
      else {
        ((BaseNavActivity) context).finish();
      }
    }
    else if (id == R.id.secondary_button) {
      // Crypto and Neteller use the secondary button for payment history; other methods open
      // copyText only when an action value was supplied.
      if (paymentMethod.equals(PaymentMethod.CRYPTO.getValue()) ||
          paymentMethod.equals(PaymentMethod.NETELLER.getValue())) {
        Intent historyIntent = new Intent(context, PaymentHistoryActivity.class);
        startActivity(historyIntent);
        ((BaseNavActivity) context).finish();
      }
      else if (!StringUtils.isEmpty(copyText)) {
        ViewUtils.openUrl(context, copyText);
      }
    }
    else if (id == R.id.close) {
      ((BaseNavActivity) context).finish();
      // Closing leaves the flow and returns to the main screen.
      AppUtils.openMainScreen(context);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_deposit_details, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews(view);
  }

  @Override
  public void readArguments(Bundle i) {
    // Both panels start hidden so each method branch turns on only what it needs.
    cryptoLayout.setVisibility(View.GONE);
    annotationLayout.setVisibility(View.GONE);
    paymentMethod = i.getString("deposit_funds_transfer_method", "");
    // Card deposits return early: an empty or missing success string shows the card panel, any
    // other value shows the annotation layout, and none of the footer, annotation or label
    // handling below runs.
    if (paymentMethod.equals(PaymentMethod.CREDIT_DEBIT_CARD.getValue())) {
      String val = i.getString("deposit_funds_success", "");
      if (val.isEmpty()) {
        cardLayout.setVisibility(View.VISIBLE);
      }
      else {
        annotationLayout.setVisibility(View.VISIBLE);
      }
      return;
    }
    // Uses contains rather than equals, so any method string that includes the LOCAL_TRANSFER
    // value takes this branch.
    if (paymentMethod.contains(PaymentMethod.LOCAL_TRANSFER.getValue())) {
      ArrayList paymentData = (ArrayList) i.getSerializable("deposit_funds_success");
      renderRows(paymentData);
      PaymentConfirmationModel action =
          ((PaymentConfirmationModel) i.getSerializable("deposit_funds_action"));
      if (action != null && !StringUtils.isEmpty(action.getValue())) {
        copyText = action.getValue();
      }
      if (action != null) {
        ViewUtils.setupActionButton(context, action.getLabel(),
            action.getValue(), paymentMethod, secondaryButton);
      }
    }
    else if (paymentMethod.equals(PaymentMethod.CRYPTO.getValue())) {
      ((DepositFundsActivity) getActivity())
          .setPaymentMethod(true, PaymentMethod.CRYPTO.getValue());
      cryptoLayout.setVisibility(View.VISIBLE);
      secondaryButton.setVisibility(View.VISIBLE);
      secondaryButton.setText(context.getString(R.string.neteller_btn_text));
    }
    else if (paymentMethod.equals(PaymentMethod.BANK_WIRE_TRANSFER.getValue())) {
      ArrayList data = (ArrayList) i.getSerializable("deposit_funds_success");
      PaymentConfirmationModel actionData =
          ((PaymentConfirmationModel) i.getSerializable("deposit_funds_action"));
      if (actionData != null && !StringUtils.isEmpty(actionData.getValue())) {
        copyText = actionData.getValue();
      }
      renderRows(data);
      if (actionData != null) {
        ViewUtils.setupActionButton(context, actionData.getLabel(),
            actionData.getValue(), paymentMethod, secondaryButton);
      }
    }
    else if (paymentMethod.equalsIgnoreCase(PaymentMethod.NETELLER.getValue())) {
      showNetellerNotice();
    }
    else if (paymentMethod.equalsIgnoreCase(PaymentMethod.ADVANCE_CASH.getValue())) {
      // Only "success" and "cancel", in any case, change the screen; any other result leaves the
      // annotation area hidden, since the annotation step below skips ADVANCE_CASH.
      String statusResult = i.getString("form_submission_result", "");
      if (statusResult.equalsIgnoreCase("success")) {
        ((DepositFundsActivity) getActivity())
            .setPaymentMethod(true, PaymentMethod.CRYPTO.getValue());
        showAdvanceCashLink();
      }
      else if (statusResult.equalsIgnoreCase("cancel")) {
        ((DepositFundsActivity) getActivity())
            .setPaymentMethod(false, PaymentMethod.CRYPTO.getValue());
        showCancelLink();
      }
    }
    // locale stays empty for every method except the Iranian local one and is passed on to the
    // footer HTML builder.
    String locale = "";
    if (paymentMethod.equalsIgnoreCase(PaymentMethod.LOCAL_IRAN.getValue())) {
      locale = "ar";
      primaryButton.setText(R.string.done_btn_text_persian);
      labelStart.setText(R.string.footer_text_persian);
      labelEnd.setText(R.string.footer_text_persian);
      annotationLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      footerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    // Afghanistan hides both labels and icons; every other method shows them, which undoes any
    // hiding from an earlier call.
    if (paymentMethod.equalsIgnoreCase(PaymentMethod.LOCAL_AFGHANISTAN.getValue())) {
      labelEnd.setVisibility(View.GONE);
      labelStart.setVisibility(View.GONE);
      iconStart.setVisibility(View.GONE);
      iconEnd.setVisibility(View.GONE);
    }
    else {
      labelEnd.setVisibility(View.VISIBLE);
      labelStart.setVisibility(View.VISIBLE);
      iconStart.setVisibility(View.VISIBLE);
      iconEnd.setVisibility(View.VISIBLE);
    }
    annotation = i.getString("annotation", "");
    // Read after the method branches, so showAnnotation and renderGroups use this Bundle's list.
    payments = (ArrayList) i.getSerializable("deposit_funds_success");
    String footerNote = i.getString("footer", "");
    // ADVANCE_CASH keeps what its status branch built. For other methods a non-empty annotation
    // becomes either Neteller's payment-history link, replacing the notice set earlier, or the
    // annotation with payment rows; an empty one hides the layout, Neteller's notice included.
    if (!paymentMethod.equals(PaymentMethod.ADVANCE_CASH.getValue())) {
      if (!annotation.isEmpty()) {
        if (paymentMethod.equals(PaymentMethod.NETELLER.getValue())) {
          showAdvanceCashLink();
        }
        else {
          showAnnotation(annotation);
        }
      }
      else {
        annotationLayout.setVisibility(View.GONE);
      }
    }
    // LOCAL_INDIA always calls showAnnotation, even with an empty annotation, so its rows are
    // rendered; a second call just rebuilds the list, since renderPaymentList clears it first.
    if (paymentMethod.equals(PaymentMethod.LOCAL_INDIA.getValue())) {
      showAnnotation(annotation);
    }
    // A non-empty footer is shown as linked HTML; otherwise the footer area is hidden.
    if (!footerNote.isEmpty()) {
      showFooterNote(footerNote, locale);
    }
    else {
      footerLayout.setVisibility(View.GONE);
    }
  }
}
