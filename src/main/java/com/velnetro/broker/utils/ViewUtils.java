/*
 * Builds and styles Android views in code for payment details, links and transaction statuses.
 * createPaymentRow assembles one horizontal row of label, spacer, value and copy icon, and calls
 * setupLink to make a label tappable. sortByPosition orders the same models by their sort value,
 * which createPaymentRow also reads to pick a row's top margin. linkifyHtml turns HTML into styled
 * text whose links get custom click handling, and the remaining helpers open URLs, show or hide a
 * button depending on whether any activity can open its URL, and colour a status label by its
 * numeric code.
 */
package com.velnetro.broker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.models.PaymentConfirmationModel;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class ViewUtils {

    /**
     * A null or empty link returns before any styling, so the text view keeps its look and gets no
     * click listener. Otherwise the text turns bold and link-coloured; a link containing
     * exchange-rates opens InnerExchangeRatesActivity, and any other link goes to
     * AppUtils.openInternalLink.
     */
    public static void setupLink(Context context, TextView tv, final String link) {
        if (StringUtils.isEmpty(link)) return;

        tv.setTypeface(ResourcesCompat.getFont(context, R.font.gilroy_bold));
        tv.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorLink, null));

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (link.contains("exchange-rates")) {
                    Intent intent = new Intent(context, InnerExchangeRatesActivity.class);
                    context.startActivity(intent);
                } else {
                    AppUtils.openInternalLink(context, link);
                }
            }
        });
    }

    /**
     * label and paymentMethod must be non-null, since equals is called on both. The label, spacer
     * and value have weights 3.4, 0.2 and 3.3, so of the width left after the fixed-size copy icon
     * and its margins they take about 49%, 3% and 48%.
     */
    public static LinearLayout createPaymentRow(final Context context,
                                                final PaymentConfirmationModel model, final String paymentMethod) {

        String label = model.getLabel();
        final String copyValue = model.getCopyValue();

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // A sort value of exactly 100 gets the larger offset above the row instead of tiny_offset;
        // the bottom margin is the same either way.
        if (model.getSort() == 100) {
            rowParams.setMargins(
                    0, context.getResources().getDimensionPixelSize(R.dimen.offset),
                    0, context.getResources().getDimensionPixelSize(R.dimen.space));
        } else {
            rowParams.setMargins(
                    0, context.getResources().getDimensionPixelSize(R.dimen.tiny_offset),
                    0, context.getResources().getDimensionPixelSize(R.dimen.space));
        }

        // The label match is case-sensitive, while the payment-method comparison ignores case.
        if (label.equals("To Account")
                && paymentMethod.equalsIgnoreCase(Constants.PaymentMethod.NETELLER.getValue())
        ) {
            label = "to Account";
        }

        row.setLayoutParams(rowParams);

        TextView labelTv = new TextView(context);
        LinearLayout.LayoutParams labelTvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.4f);
        labelTv.setLayoutParams(labelTvParams);

        labelTv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        labelTv.setLayoutDirection(
                context.getResources().getConfiguration().getLayoutDirection()
        );

        labelTv.setTypeface(ResourcesCompat.getFont(context, R.font.gilroy_regular));

        // Here the method comparison is case-sensitive. A label such as Address becomes Address:,
        // while a label already ending in a colon, or a colon and a space, is left as it is.
        if ((paymentMethod.equals(Constants.PaymentMethod.BITCOIN.getValue()) ||
             paymentMethod.equals(Constants.PaymentMethod.LOCAL_IRAN.getValue())) &&
            !label.endsWith(": ") && !label.endsWith(":")) {
            label += ":";
        }

        labelTv.setText(Html.fromHtml(label));
        labelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.x_small));
        labelTv.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorGrey, null));

        // Runs after the grey colour and regular font are set, so a non-empty link overrides both
        // on this label.
        setupLink(context, labelTv,model.getLink());

        row.addView(labelTv);

        View view = new View(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                0,
                context.getResources().getDimensionPixelOffset(R.dimen.space_big),
                0.2f);
        view.setLayoutParams(viewParams);

        row.addView(view);

        TextView valueTv = new TextView(context);
        LinearLayout.LayoutParams valueTvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.3f);
        valueTv.setLayoutParams(valueTvParams);

        valueTv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        valueTv.setLayoutDirection(
                context.getResources().getConfiguration().getLayoutDirection()
        );

        valueTv.setTypeface(ResourcesCompat.getFont(context, R.font.gilroy_medium));

        // A null value leaves the text empty; the copy handler below still reads the raw value.
        if (model.getValue() != null) {
            valueTv.setText(Html.fromHtml(model.getValue()));
        }

        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.sub_small));
        valueTv.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorBlack, null));

        row.addView(valueTv);

        ImageView copy = new ImageView(context);
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.image_height),
                context.getResources().getDimensionPixelSize(R.dimen.offset));
        // These 13-unit margins are raw pixels, not scaled by screen density.
        ivLayoutParams.setMargins(13, 0, 13, 0);
        ivLayoutParams.gravity = Gravity.CENTER;
        copy.setLayoutParams(ivLayoutParams);


        // The icon view is added even when not copyable, which keeps every row's column widths
        // equal; it then shows no image and has no click handler.
        if (model.isCopyable()) {
            copy.setImageResource(R.drawable.copy);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Copies copyValue when it is non-empty, otherwise the raw value string, which
                    // may still hold HTML markup because it is not rendered here.
                    String clip = model.getValue();
                    if (!StringUtils.isEmpty(copyValue)) {
                        clip = copyValue;
                    }

                    AppUtils.copyToClipboard(context, clip);
                }
            });
        }

        row.addView(copy);

        return row;
    }

    public static View createSeparatorView(Context context) {

        View view = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.separator_height));

        view.setLayoutParams(params);
        view.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.colorOverlay, null));

        return view;
    }

    /**
     * A null or empty URL does nothing.
     */
    public static void openUrl(Context context, String url) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    /**
     * Visibility changes only for a non-empty URL: the button shows when at least one activity
     * resolves the URL with MATCH_DEFAULT_ONLY and is hidden otherwise. With an empty URL only the
     * text is set.
     */
    public static void setupActionButton(Context context, String buttonText, String url, String
            appMarket, Button button) {

        PackageManager packageManager = context.getPackageManager();

        button.setText(buttonText);
        if (!StringUtils.isEmpty(url)) {
            Intent linkIntent = new Intent(Intent.ACTION_VIEW);
            linkIntent.setData(Uri.parse(url));
            List<ResolveInfo> apps = packageManager.queryIntentActivities
                    (linkIntent, PackageManager.MATCH_DEFAULT_ONLY);

            if (apps.size() > 0) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    public static void styleStatusView(Context context, TextView textView,
                                       int trxStatus) {

        // each transaction status code picks a text color and a background drawable
        @DrawableRes int drawable = R.drawable.status_bg_grey;
        @ColorRes int textColor = R.color.colorGrey;

        // Starting from grey text on the grey background, 16002 swaps only the background, 16004
        // only the text colour, 16005 keeps both defaults, and any unlisted code gets black text
        // on the black background.
        switch (trxStatus) {
            case 16001:
                textColor = R.color.black_13;
                drawable = R.drawable.status_bg_black;
                break;
            case 16002:
                drawable = R.drawable.status_bg_yellow;
                break;
            case 16003:
                textColor = R.color.white;
                drawable = R.drawable.status_bg_green;
                break;
            case 16004:
                textColor = R.color.white_50;
                break;
            case 16005:
                break;
            default:
                textColor = R.color.black;
                drawable = R.drawable.status_bg_black;
                break;
        }
        textView.setTextColor(AppUtils.getColor(context, textColor));
        textView.setBackground(context.getResources().getDrawable(drawable));
    }

    /**
     * Sorts in place by ascending getSort; Collections.sort is stable, so items with equal sort
     * values keep their order.
     */
    public static void sortByPosition(ArrayList<PaymentConfirmationModel> list) {
        Collections.sort(list, new Comparator<PaymentConfirmationModel>() {

            @Override
            public int compare(PaymentConfirmationModel o1, PaymentConfirmationModel o2) {
                return Integer.compare(o1.getSort(), o2.getSort());
            }
        });
    }
    /**
     * A null context returns an empty builder; html and lang must be non-null.
     */
    public static SpannableStringBuilder linkifyHtml(final Context context, String html, final String lang) {
        if (context == null)
             return new SpannableStringBuilder();

        Spanned text = Html.fromHtml(html);
        SpannableStringBuilder mSpannableString = new SpannableStringBuilder(text);
        URLSpan[] urls = mSpannableString.getSpans(0, mSpannableString.length(), URLSpan.class);
        boolean isExtraNewlineAdded = false;

        // Each URL span is swapped for a ClickableSpan over the same range plus a link-coloured
        // span. Start and end are read from the builder on each pass, so spans shifted by an
        // inserted newline are picked up at their new positions.
        for(URLSpan span : urls) {
            int start = mSpannableString.getSpanStart(span);
            int end = mSpannableString.getSpanEnd(span);
            mSpannableString.removeSpan(span);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = span.getURL();
                    Intent intent = null;
                    // Only URLs containing mailto: start an activity, through ACTION_SENDTO; every
                    // other URL goes to AppUtils.handleUnknownLink and no intent is started.
                    if (url.contains("mailto:")) {
                        intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    } else {
                        AppUtils.handleUnknownLink(context);
                    }
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            };
            mSpannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorLink)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String localeFa = new Locale("fa").getLanguage();
            String localeAr = new Locale("ar").getLanguage();

            // For Persian or Arabic, only the first link gets a newline, inserted one character
            // after its end: a link ending at index 10 gets the newline at index 11.
            if (!isExtraNewlineAdded && (lang.equals(localeFa) || lang.equals(localeAr))){
                mSpannableString.replace(end + 1, end + 1, "\n");
                isExtraNewlineAdded = true;
            }
        }
        return mSpannableString;
    }

}
