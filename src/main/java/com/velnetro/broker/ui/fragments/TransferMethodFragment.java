/*
 * Base fragment for transfer-method screens: on attach it keeps the host context and casts it to a
 * deposit result listener, and a click hides the keyboard. Its helpers append styled text rows to
 * a container and sort method models by their sort field to list their titles. Subclasses must
 * assign container before calling addTextRow, since it is only declared here.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.models.TransferMethodModel;
import com.velnetro.broker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TransferMethodFragment extends BaseFragment {

    protected listeners.DepositResultListener callback;
    protected LinearLayout container;
    protected Context context2;
    protected String minAmount = "";
    protected String maxAmount = "";

    public void readArguments(Bundle args) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context2 = context;
        // The host must implement DepositResultListener, or this cast throws ClassCastException at
        // attach time.
        callback = (listeners.DepositResultListener) context;
    }

    @Override
    public void onClick(View view) {
        // This casts context2 to Activity, so onClick needs the fragment to be attached to an
        // Activity.
        AppUtils.hideKeyboard((Activity) this.context2);
    }

    protected void addTextRow(String text, String tag, int visibility) {
        TextView tv = new TextView(this.context2);
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is applied
        // unchanged.
        tv.setTextSize(0, (float) this.context2.getResources().getDimensionPixelSize(R.dimen.dimen_16sp));
        // An empty tag gives a plain 16sp row with default params, while any other tag is set on
        // the view and adds 10dp left and 12dp top margins at 14sp; a null tag throws here.
        if (!tag.equals("")) {
            tv.setTag(tag);
            params.setMargins(this.context2.getResources().getDimensionPixelSize(R.dimen.dimen_10dp), this.context2.getResources().getDimensionPixelSize(R.dimen.dimen_12dp), 0, 0);
            tv.setLayoutParams(params);
            tv.setTextSize(0, (float) this.context2.getResources().getDimensionPixelSize(R.dimen.dimen_14sp));
        }
        tv.setText(text);
        tv.setTextColor(ResourcesCompat.getColor(this.context2.getResources(), R.color.colorText, null));
        tv.setVisibility(visibility);
        this.container.addView(tv);
    }

    protected ArrayList sortAndGetTitles(ArrayList<TransferMethodModel> data) {
        // on below line we are sorting our list.
        Collections.sort(data, new Comparator<TransferMethodModel>() {
            @Override
            public int compare(TransferMethodModel lhs, TransferMethodModel rhs) {
                return Integer.compare(lhs.sort, rhs.sort);
            }
        });
        ArrayList<String> titles = getTitles(data);
        return titles;
    }

    protected ArrayList getTitles(ArrayList<TransferMethodModel> data) {
        ArrayList<String> titles = new ArrayList<String>();
        for (TransferMethodModel tm : data) {
            titles.add(tm.title);
        }
        return titles;
    }
}
