package com.velnetro.broker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnetro.broker.R;
import com.velnetro.broker.R.ViewIds;
import com.velnetro.broker.activities.CreateTicketActivity;
import com.velnetro.broker.activities.DownloadCenterActivity;
import com.velnetro.broker.activities.ManageTicketsActivity;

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
        View rlCreateTicket = view.findViewById(ViewIds.rl_create_ticket);
        View rlManageTicket = view.findViewById(ViewIds.rl_manage_ticket);
        View rlDownloadCenter = view.findViewById(ViewIds.rl_download_center);

        rlCreateTicket.setOnClickListener(this);
        rlManageTicket.setOnClickListener(this);
        rlDownloadCenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == ViewIds.rl_create_ticket) {
            startActivity(new Intent(context, CreateTicketActivity.class));
        } else if (viewId == ViewIds.rl_manage_ticket) {
            startActivity(new Intent(context, ManageTicketsActivity.class));
        } else if (viewId == ViewIds.rl_download_center) {
            startActivity(new Intent(context, DownloadCenterActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        communicator.setTitle(context.getString(R.string.customer_support));
    }
}
