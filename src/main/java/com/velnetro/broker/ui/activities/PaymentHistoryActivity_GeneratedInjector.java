package com.velnetro.broker.ui.activities;

/** Members injector entry of {@link PaymentHistoryActivity}: the component that injects it implements this interface. */
public interface PaymentHistoryActivity_GeneratedInjector {
    void injectPaymentHistoryActivity(PaymentHistoryActivity paymentHistoryActivity);
}
