/*
 * Writes a Navigator, a lazily built NetworkErrorHandler and a RalsaLiaDelegate straight into a
 * GwRegistrationFrag's fields; each setter only assigns, so a null argument is stored as it is.
 */
package contest;

import com.velnetro.broker.ui.contests.goldwhale.GwRegistrationFrag;

import app.ralsalia.RalsaLiaDelegate;
import dagger.Lazy;
import errors.NetworkErrorHandler;
import navigation.Navigator;

/** Sets the injected fields of {@link GwRegistrationFrag}. */
public final class GwRegistrationFragMembersInjector {
    public static void injectNavigator(GwRegistrationFrag instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    /**
     * The handler behind dagger.Lazy is created only on its first get().
     */
    public static void injectFragmentHelper(GwRegistrationFrag instance, Lazy<NetworkErrorHandler> fragmentHelper) {
        instance.networkErrHandler = fragmentHelper;
    }

    /**
     * Stored as given, like the other two fields.
     */
    public static void injectPmDelegate(GwRegistrationFrag instance, RalsaLiaDelegate pmDelegate) {
        instance.pmDelegate = pmDelegate;
    }

    private GwRegistrationFragMembersInjector() {}
}
