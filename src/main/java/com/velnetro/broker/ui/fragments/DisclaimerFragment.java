/*
 * Shows a disclaimer screen whose title, body and button text come from captions fetched by key,
 * and whose proceed button opens personal details verification. onCreateView inflates the layout,
 * binds the views and requests captions, then wires the button. Navigation uses the context stored
 * in onAttach.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.utils.LocalizationUtils;

import java.util.Map;

import kotlin.Unit;

public class DisclaimerFragment extends BaseFragment {
    private TextView attentionTitle, disclaimerText;
    private Button proceedButton;

    private void bindViews(View view) {
        attentionTitle = view.findViewById(R.id.tv_title);
        disclaimerText = view.findViewById(R.id.tv_disclaimer);
        proceedButton = view.findViewById(R.id.btn_proceed);
        // Requests three caption keys and hands the resulting map to applyCaptions, so the three
        // views must already be bound when the callback runs.
        LocalizationUtils.fetchCaptions(this,
                captions -> applyCaptions(captions),
                "CAPTION_ATTENTION",
                "GET_CODE_DISCLAIMER",
                "BEGIN_PROCED");
    }

    /**
     * Reads each caption by the same key that was requested and passes it with a local string
     * resource for that view. Returns Unit.INSTANCE because the callback is a Kotlin function
     * type.
     */
    private Unit applyCaptions(Map captions) {
        LocalizationUtils.applyCaption(attentionTitle, (String) captions.get("CAPTION_ATTENTION"), R.string.attention);
        LocalizationUtils.applyCaption(disclaimerText, (String) captions.get("GET_CODE_DISCLAIMER"), R.string.get_code_disclaimer);
        LocalizationUtils.applyCaption(proceedButton, (String) captions.get("BEGIN_PROCED"), R.string.get_started);
        return Unit.INSTANCE;
    }

    /**
     * Creates a new instance of this fragment.
     */
    public static DisclaimerFragment newInstance() {
        return new DisclaimerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        final View view = inflater.inflate(R.layout.fragment_disclaimer, parent, false);
        this.bindViews(view);

        View btnProceed = view.findViewById(R.id.btn_proceed);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the verification screen, then finishes the host activity, so back
                // navigation does not return to the disclaimer.
                final Intent intent = new Intent(context, PersonalDetailsVerificationActivity.class);
                startActivity(intent);
                ((Activity) context).finish();
            }
        });

        return view;
    }
}
