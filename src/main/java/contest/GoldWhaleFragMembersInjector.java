/*
 * Writes a Navigator and a lazily built NetworkErrorHandler straight into a GoldWhaleFrag's
 * fields, with no checks, so a null argument is stored as it is.
 */
package contest;

import com.velnetro.broker.ui.contests.goldwhale.GoldWhaleFrag;

import dagger.Lazy;
import errors.NetworkErrorHandler;
import navigation.Navigator;

/** Sets the injected fields of {@link GoldWhaleFrag}. */
public final class GoldWhaleFragMembersInjector {
    public static void injectNavigator(GoldWhaleFrag instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    /**
     * The handler behind dagger.Lazy is created only on its first get().
     */
    public static void injectFragmentHelper(GoldWhaleFrag instance, Lazy<NetworkErrorHandler> fragmentHelper) {
        instance.networkErrHandler = fragmentHelper;
    }

    private GoldWhaleFragMembersInjector() {}
}
