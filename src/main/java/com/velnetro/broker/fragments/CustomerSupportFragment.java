/*
 * Acts as the customer support menu with three rows: create a ticket, manage tickets, and the
 * download center. Each row is wired to this fragment's onClick, which first runs the base class
 * handling and then starts the activity that matches the row's id. The toolbar title is set on
 * each resume.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.CreateTicketActivity;
import com.velnetro.broker.ui.activities.download.DownloadCenterActivity;
import com.velnetro.broker.ui.activities.ManageTicketsActivity;

public class CustomerSupportFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_support, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        View rlCreateTicket = view.findViewById(R.id.rl_create_ticket);
        View rlManageTicket = view.findViewById(R.id.rl_manage_ticket);
        View rlDownloadCenter = view.findViewById(R.id.rl_download_center);

        rlCreateTicket.setOnClickListener(this);
        rlManageTicket.setOnClickListener(this);
        rlDownloadCenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // Ids that match no row fall through and start nothing.
        if (viewId == R.id.rl_create_ticket) {
            startActivity(new Intent(context, CreateTicketActivity.class));
        } else if (viewId == R.id.rl_manage_ticket) {
            startActivity(new Intent(context, ManageTicketsActivity.class));
        } else if (viewId == R.id.rl_download_center) {
            startActivity(new Intent(context, DownloadCenterActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the title is restored when the user comes back from a
        // launched activity.
        listener.setTitle(context.getString(R.string.customer_support));
    }
}
