package screen;

import navigation.Navigator;

/** Sets the injected fields of {@link NavigationFrag}. */
public final class NavigationFragMembersInjector {
    public static void injectNavigator(NavigationFrag instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    private NavigationFragMembersInjector() {}
}
