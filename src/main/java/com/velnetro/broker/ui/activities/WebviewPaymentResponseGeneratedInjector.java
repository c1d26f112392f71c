package com.velnetro.broker.ui.activities;

/** Members injector entry of {@link WebviewPaymentResponse}: the component that injects it implements this interface. */
public interface WebviewPaymentResponseGeneratedInjector {
    void injectWebviewPaymentResponse(WebviewPaymentResponse webviewPaymentResponse);
}
