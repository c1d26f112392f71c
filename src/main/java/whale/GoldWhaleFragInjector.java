package whale;

import com.velnetro.broker.ui.contests.goldwhale.GoldWhaleFrag;

/** Members injector entry of {@link GoldWhaleFrag}: the component that injects it implements this interface. */
public interface GoldWhaleFragInjector {
    /**
     * The component calls this to set the fragment's injected fields.
     */
    void injectGoldWhaleFrag(GoldWhaleFrag goldWhaleFrag);
}
