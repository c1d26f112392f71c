/*
 * A timer task that polls the report task's status; each run sends one asynchronous status request
 * and hands the reply to a new StatusPollCallback.
 */
package com.velnetro.broker.ui.fragments;

import com.velnetro.broker.data.web.APIController;

import java.util.TimerTask;

class StatusPollTask extends TimerTask {

    final TransferConfirmFragment fragment;
    /**
     * Access token captured when polling starts and reused on every run.
     */
    final String token;
    final int taskId;
    final String transferKey;

    StatusPollTask(TransferConfirmFragment fragment, String token, int taskId, String transferKey) {

        this.fragment = fragment;
        this.token = token;
        this.taskId = taskId;
        this.transferKey = transferKey;
    }

    @Override
    public void run() {
        APIController.getReportTaskStatusForTransferConfirm(token, taskId, new StatusPollCallback(this));
    }

}
