/*
 * Declares one inject method that takes a ManageTicketsActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface ManageTicketsGeneratedInjector {
  void inject(ManageTicketsActivity manageTicketsActivity);
}
