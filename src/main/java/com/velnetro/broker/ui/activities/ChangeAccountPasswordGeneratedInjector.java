/*
 * Declares one inject method that takes a ChangeAccountPasswordActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface ChangeAccountPasswordGeneratedInjector {
  void inject(ChangeAccountPasswordActivity changeAccountPasswordActivity);
}
