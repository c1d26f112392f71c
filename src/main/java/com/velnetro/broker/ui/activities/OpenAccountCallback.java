package com.velnetro.broker.ui.activities;

public interface OpenAccountCallback {
    void onOpenAccount(OpenAccountActivity accountActivity);
}
