/*
 * Declares one inject method that takes a ChangePasswordActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface ChangePasswordGeneratedInjector {
  void inject(ChangePasswordActivity changePasswordActivity);
}
