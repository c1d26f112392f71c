/*
 * Static helper that writes the given Navigator into the host's navigator field. Any earlier value
 * is replaced, and null is stored as is.
 */
package app.partnership.injection;

import navigation.Navigator;

public abstract class ComponentFieldInjector {
    public static void injectNavigator(FragmentHost baseFragment, Navigator navigator) {
        baseFragment.navigator = navigator;
    }
}
