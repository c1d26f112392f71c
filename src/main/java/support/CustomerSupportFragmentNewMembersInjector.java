/*
 * Static setter that writes the given Navigator straight into the fragment's public navigator
 * field; the private constructor prevents instances.
 */
package support;

import com.velnetro.broker.ui.fragments.support.CustomerSupportFragmentNew;

import navigation.Navigator;

/** Sets the injected fields of {@link CustomerSupportFragmentNew}. */
public final class CustomerSupportFragmentNewMembersInjector {
    public static void injectNavigator(CustomerSupportFragmentNew instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    private CustomerSupportFragmentNewMembersInjector() {}
}
