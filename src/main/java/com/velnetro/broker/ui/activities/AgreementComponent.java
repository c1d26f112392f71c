package com.velnetro.broker.ui.activities;

/** Members injector entry of {@link AgreementActivity}: the component that injects it implements this interface. */
public interface AgreementComponent {
    void injectAgreement(AgreementActivity agreementActivity);
}
