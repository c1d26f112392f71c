/*
 * Declares one inject method that takes a CreateTicketActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface CreateTicketGeneratedInjector {
  void inject(CreateTicketActivity createTicketActivity);
}
