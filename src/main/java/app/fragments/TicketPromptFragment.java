/*
 * Shows the result screen for a no-deposit bonus step. Its arguments choose between a success
 * stage showing the account number and a second stage. One button sends the user to the app's
 * store page, the other opens ticket creation. Both close the host activity afterwards. The
 * message text is colored from the word "get" to its end.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.CreateTicketActivity;
import com.velnetro.broker.ui.fragments.BaseFragment;

import java.util.Locale;

public class TicketPromptFragment extends BaseFragment {

    /**
     * The clicked view is ignored; the work is done by openPlayStore.
     */
    private void onRateClick(View v) {
        openPlayStore();
    }

    /**
     * Casting context to Activity assumes the fragment is hosted by an activity, which is finished
     * after the ticket screen starts.
     */
    private void onCreateTicketClick(View view) {
        startActivity(new Intent(context, CreateTicketActivity.class));
        ((Activity) context).finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_result_trading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View stage1container = view.findViewById(R.id.stage1layout);
        View stage2container = view.findViewById(R.id.stage2layout);

        TextView label = view.findViewById(R.id.tvMainInfo1);
        TextView message = view.findViewById(R.id.tvMainInfo);
        Button rateButton = view.findViewById(R.id.btnRate);
        Button ticketButton = view.findViewById(R.id.btnCreate);


        rateButton.setOnClickListener(this::onRateClick);
        ticketButton.setOnClickListener(this::onCreateTicketClick);
        Bundle args=getArguments();
        // With no arguments, neither stage's visibility is changed and the layout defaults stay as
        // they are.
        if(args!=null) {
            // A missing account id defaults to 0 and is then formatted into the positive result
            // label using the default locale.
            int accountNumber=args.getInt("account_id", 0);
            boolean stefp1Res=args.getBoolean("no_deposit_step_1_result", false);
            // For example, true shows stage 1 with the account label and hides stage 2, while
            // false or a missing key shows only stage 2.
            if (stefp1Res) {
                stage1container.setVisibility(View.VISIBLE);
                label.setText(String.format(Locale.getDefault(), getString(R.string.deposit_label_result_positive), accountNumber));
                stage2container.setVisibility(View.GONE);
            }
            else{
                stage1container.setVisibility(View.GONE);
                stage2container.setVisibility(View.VISIBLE);
            }
        }

        // Highlight the message from the word "get" to its end
        Spannable spannable = new SpannableString(getString(R.string.ndb_result_failed_message2));
        // indexOf is case-sensitive and finds the first "get" anywhere, even inside a longer word.
        // For "Try again to get bonus", the span covers indices 13 to 22. If there is no match,
        // the message keeps its layout text.
        if(getString(R.string.ndb_result_failed_message2).indexOf("get")!=-1){
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPink)), getString(R.string.ndb_result_failed_message2).indexOf("get"), getString(R.string.ndb_result_failed_message2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setText(spannable);
        }
    }

    /**
     * Does nothing when context is null. Both branches start a view intent and then finish the
     * host activity.
     */
    public void openPlayStore() {
        if (context != null) {
            // The Play Store build uses the configured store URL; other builds build a Play Store
            // details link from the package name.
            if ("playstore".equals(getString(R.string.api_current_store))) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.api_store_android_url)));
                startActivity(intent);
                ((Activity) context).finish();
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                ((Activity) context).finish();
            }
        }

    }
}
