/*
 * Declares the call that injects dependencies into a NoDepositFrag.
 */
package app.fragments;

import com.velnetro.broker.ui.fragments.NoDepositFrag;

public interface BonusFragmentInjector {
  void injectBonus(NoDepositFrag noDepositFrag);
}
