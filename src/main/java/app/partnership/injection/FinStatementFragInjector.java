/*
 * Declares one inject method that takes a FinStatementFrag; implementations decide what it
 * receives.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.FinStatementFrag;

public interface FinStatementFragInjector {
    void inject(FinStatementFrag finStatementFrag);
}
