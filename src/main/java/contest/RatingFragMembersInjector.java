/*
 * Writes a Navigator and a lazily built NetworkErrorHandler straight into a RatingFrag's fields,
 * with no checks, so a null argument is stored as it is.
 */
package contest;

import com.velnetro.broker.ui.contests.goldwhale.RatingFrag;

import dagger.Lazy;
import errors.NetworkErrorHandler;
import navigation.Navigator;

/** Sets the injected fields of {@link RatingFrag}. */
public final class RatingFragMembersInjector {
    public static void injectNavigator(RatingFrag instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    /**
     * The handler behind dagger.Lazy is created only on its first get().
     */
    public static void injectFragmentHelper(RatingFrag instance, Lazy<NetworkErrorHandler> fragmentHelper) {
        instance.networkErrHandler = fragmentHelper;
    }

    private RatingFragMembersInjector() {}
}
