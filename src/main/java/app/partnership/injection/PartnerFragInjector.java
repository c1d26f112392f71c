/*
 * Declares one inject method that takes a ChartRenderer; implementations decide what it receives.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.ChartRenderer;

public interface PartnerFragInjector {
    void inject(ChartRenderer chartRenderer);
}
