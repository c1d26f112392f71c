package com.velnetro.broker.ui.activities;

/** Members injector entry of {@link InnerExchangeRatesActivity}: the component that injects it implements this interface. */
public interface InnerExchangeRatesComponent {
    void injectInnerExchangeRates(InnerExchangeRatesActivity innerExchangeRatesActivity);
}
