/*
 * Handles each status-poll reply for a pending transfer. On any error it cancels the poll timer,
 * dismisses dialogs, shows a message and re-enables the buttons. On a finished task it stops
 * polling and moves the transfer to its next step. It reaches the fragment's private state only
 * through TransferConfirmFragment's static accessors, and the StatusPollTask it holds supplies the
 * fragment and the transfer key.
 */
package com.velnetro.broker.ui.fragments;

import com.velnetro.broker.R;
import com.velnetro.broker.models.responses.ReportTaskStatusResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;

import apiclient.ApiCall;
import apiclient.ApiCallback;
import apiclient.ApiResponse;

class StatusPollCallback implements ApiCallback {

    /**
     * Supplies the owning fragment and the transfer key of the task being polled.
     */
    final StatusPollTask statusPollTask;


    StatusPollCallback(StatusPollTask statusPollTask) {
        this.statusPollTask = statusPollTask;
    }

    @Override
    public void onFailure(ApiCall call, Throwable t) {
        TransferConfirmFragment.getStatusPollTimer(statusPollTask.fragment).cancel();
        DialogUtils.dismissAllDialogs();
        DialogUtils.showSnackbar(TransferConfirmFragment.getRootView(statusPollTask.fragment), statusPollTask.fragment.getString(R.string.warning_error));
        TransferConfirmFragment.setButtonsEnabledFor(statusPollTask.fragment, true);
    }

    @Override
    public void onResponse(ApiCall call, ApiResponse response) {
        // A transport-level error stops polling and shows the server's error message instead of
        // the generic warning.
        if (!response.isSuccessful()) {
            TransferConfirmFragment.getStatusPollTimer(statusPollTask.fragment).cancel();
            DialogUtils.dismissAllDialogs();
            AppUtils.showApiError(statusPollTask.fragment.context, TransferConfirmFragment.getRootView(statusPollTask.fragment), response.getErrorMessage());
            TransferConfirmFragment.setButtonsEnabledFor(statusPollTask.fragment, true);
        } else {
            ReportTaskStatusResponse taskStatusResponse = (ReportTaskStatusResponse) response.getBody();
            if (taskStatusResponse == null) {
                TransferConfirmFragment.getStatusPollTimer(statusPollTask.fragment).cancel();
                DialogUtils.showSnackbar(TransferConfirmFragment.getRootView(statusPollTask.fragment), statusPollTask.fragment.getString(R.string.warning_error));
                DialogUtils.dismissAllDialogs();
                TransferConfirmFragment.setButtonsEnabledFor(statusPollTask.fragment, true);
                return;
            }

            // A 200 code with a false status means the task is still running. Nothing is done, the
            // timer fires again in two seconds, and the progress dialog stays open.
            if (taskStatusResponse.getResponseCode() == 200) {
                if (taskStatusResponse.isStatus()) {
                    TransferConfirmFragment.getStatusPollTimer(statusPollTask.fragment).cancel();

                    // TimerTask.cancel returns false once the task is already cancelled. If two
                    // polls both report success, only the first continues to the transfer.
                    if (!statusPollTask.cancel()) return;

                    // A transitory source account submits right away with fromAccountId. A trading
                    // account first checks its balance, which then submits on success.
                    if (statusPollTask.fragment.fromAccountType.equals(BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue())) {
                        TransferConfirmFragment.submitTransferWithId(statusPollTask.fragment, statusPollTask.fragment.fromAccountId, statusPollTask.transferKey);
                    } else if (statusPollTask.fragment.fromAccountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue())) {
                        TransferConfirmFragment.checkAccountBalanceFor(statusPollTask.fragment, statusPollTask.transferKey);
                    }
                }
            } else {
                TransferConfirmFragment.getStatusPollTimer(statusPollTask.fragment).cancel();
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(TransferConfirmFragment.getRootView(statusPollTask.fragment), statusPollTask.fragment.getString(R.string.warning_error));
                TransferConfirmFragment.setButtonsEnabledFor(statusPollTask.fragment, true);
            }
        }
    }
}
