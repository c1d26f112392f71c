package support;

import com.velnetro.broker.ui.fragments.support.CustomerSupportFragmentNew;

/** Members injector entry of {@link CustomerSupportFragmentNew}: the component that injects it implements this interface. */
public interface CustomerSupportFragmentNewInjector {
    /**
     * The component calls this to set the fragment's injected fields.
     */
    void injectCustomerSupportFragmentNew(CustomerSupportFragmentNew customerSupportFragmentNew);
}
