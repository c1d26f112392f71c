package identityinjectors;

import com.velnetro.broker.ui.activities.identity.VerifyIdentityAct2;

/** Members injector entry of {@link VerifyIdentityAct2}: the component that injects it implements this interface. */
public interface VerifyIdentityInjector {
    void inject(VerifyIdentityAct2 verifyIdentityAct2);
}
