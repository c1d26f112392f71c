/*
 * Declares one inject method that takes a YourRefFrag; implementations decide what it receives.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.YourRefFrag;

public interface YourRefFragInjector {
    void inject(YourRefFrag yourRefFrag);
}
