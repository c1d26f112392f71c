package com.velnetro.broker.ui.activities;

/** Members injector entry of {@link InternalTransferActivity}: the component that injects it implements this interface. */
public interface InternalTransferComponent {
    void injectInternalTransfer(InternalTransferActivity internalTransferActivity);
}
