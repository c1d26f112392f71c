package com.velnetro.broker.ui.activities;

/** Members injector entry of {@link WithdrawFundsActivity}: the component that injects it implements this interface. */
public interface WithdrawFundsGeneratedInjector {
    void injectWithdrawFundsActivity(WithdrawFundsActivity withdrawFundsActivity);
}
