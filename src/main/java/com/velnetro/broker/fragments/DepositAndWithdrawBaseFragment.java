/*
 * Base class for the deposit and withdrawal screens. When attached, it keeps the host as its
 * context and as the DepositAndWithdrawCommunicator, so any host must implement that interface or
 * the cast fails. Subclasses use it to append red error labels to a shared container and to turn
 * transfer-method lists into title lists ordered by their sort field. Its onClick hides the soft
 * keyboard.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.DepositAndWithdrawCommunicator;
import com.velnetro.broker.models.TransferMethodModel;
import com.velnetro.broker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DepositAndWithdrawBaseFragment extends BaseFragment {
    protected String minimumValue = "";
    protected String maximumValue = "";
    /**
     * The container that createTextViewForError appends to; it must be assigned before that method
     * runs.
     */
    protected LinearLayout linearLayoutAddViews;
    protected Context context;
    protected DepositAndWithdrawCommunicator depositAndWithdrawCommunicator;

    /**
     * Empty hook that subclasses can override to receive arguments.
     */
    public void setBundle(Bundle bundle) {

    }

    /**
     * Each call appends one more label and never removes earlier ones. tag must not be null,
     * because equals is called on it.
     */
    protected void createTextViewForError(String errorText, String tag, int viewsVisibility) {

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._12ssp));
        // A non-empty tag marks a field-level error: the label gets the tag so it can be found
        // later, plus a left and top margin and a smaller size (_11ssp instead of _12ssp).
        if(!tag.equals("")) {
            textView.setTag(tag);
            linearLayoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen._10sdp), context.getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
            textView.setLayoutParams(linearLayoutParams);
            textView.setTypeface(ResourcesCompat.getFont(context,R.font.roboto_regular));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._11ssp));
        }

        textView.setText(errorText);
        textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.red_62, null));
        textView.setVisibility(viewsVisibility);
        linearLayoutAddViews.addView(textView);
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard((Activity) context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host is cast here, so a host without the interface fails at attach time rather than
        // later.
        depositAndWithdrawCommunicator = (DepositAndWithdrawCommunicator) context;
    }

    protected ArrayList<String> fetchTransferMethodNames(ArrayList<TransferMethodModel> transferMethods) {
        // The caller's list is sorted in place and stays reordered afterwards. Collections.sort is
        // stable, so methods with equal sort values keep their input order.
        Collections.sort(transferMethods, new Comparator<TransferMethodModel>() {
            @Override
            public int compare(TransferMethodModel model1, TransferMethodModel model2) {
                // Ascending sort order: values 3, 1, 2 yield titles in the order of 1, 2, 3.
                return Integer.compare(model1.sort, model2.sort);
            }
        });
        return getTransferMethodNames(transferMethods);
    }


    /**
     * Keeps the list's current order, with one title per model and duplicates included.
     */
    protected ArrayList<String> getTransferMethodNames(ArrayList<TransferMethodModel> transferMethods) {
        ArrayList<String> transferMethodNames = new ArrayList<>();
        for (TransferMethodModel model : transferMethods) {
            transferMethodNames.add(model.title);
        }

        return transferMethodNames;
    }
}
