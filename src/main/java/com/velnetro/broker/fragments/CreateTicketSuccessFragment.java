/*
 * Shows the confirmation screen after a support ticket is created. It reads the new ticket id from
 * the fragment arguments and formats it into a message, then appends a tappable, underlined,
 * coloured "manage tickets" phrase that simply clicks the Manage Tickets button. Both buttons
 * route through onClick: one opens the ticket list and finishes the host, the other goes back. The
 * toolbar title is set on each resume.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.ManageTicketsActivity;

public class CreateTicketSuccessFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_ticket_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title here rather than in onViewCreated reapplies it each time the screen
        // becomes visible again.
        listener.setTitle(context.getString(R.string.ticket_has_been_created));
    }

    private void initViews(View view) {
        Button btnTicketGoBack = view.findViewById(R.id.btn_ticket_go_back);
        Button btnManageTickets = view.findViewById(R.id.btn_manage_tickets);
        btnTicketGoBack.setOnClickListener(this);
        btnManageTickets.setOnClickListener(this);

        TextView tvSuccess = view.findViewById(R.id.tv_create_ticket_success);
        String successMessage = context.getString(R.string.create_ticket_success);
        // -1 marks "no id supplied", both when arguments are absent and when the key is missing.
        int ticketId = -1;
        if (getArguments() != null) {
            ticketId = getArguments().getInt("created_ticket_id", -1);
        }
        String ticketName = "";
        // With no id the prefix stays empty, so the text becomes just a space, the label and a
        // period, and only the link remains.
        if (ticketId != -1) {
            ticketName = String.format(successMessage, String.valueOf(ticketId));
        }

        String text = ticketName + " " + context.getString(R.string.manage_tickets) + ".";
        Spannable spannable = new SpannableString(text);
        // The +1 skips the separating space and the end excludes the trailing period, so only the
        // label is clickable; e.g. a 20-char prefix and a 14-char label give a 36-char text with
        // the span at [21, 35).
        int start = ticketName.length() + 1;
        int end = spannable.length() - 1;

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Reusing the button's click keeps the link and the button on the same onClick
                // path.
                btnManageTickets.performClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_37)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSuccess.setText(spannable);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tvSuccess.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_manage_tickets) {
            // The host is finished after launching the list so back does not return to this
            // confirmation; the casts here require context to be an Activity.
            context.startActivity(new Intent(context, ManageTicketsActivity.class));
            ((Activity)context).finish();

        } else if (id == R.id.btn_ticket_go_back) {
            ((Activity) context).onBackPressed();
        }
    }
}
