package whale;

import com.velnetro.broker.ui.contests.goldwhale.GwRegistrationFrag;

/** Members injector entry of {@link GwRegistrationFrag}: the component that injects it implements this interface. */
public interface GwRegistrationFragInjector {
    /**
     * The component calls this to set the fragment's injected fields.
     */
    void injectGwRegistrationFrag(GwRegistrationFrag gwRegistrationFrag);
}
