/*
 * Declares one inject method that takes a ChangeAccountLeverageActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface ChangeAccountLeverageGeneratedInjector {
  void inject(ChangeAccountLeverageActivity changeAccountLeverageActivity);
}
