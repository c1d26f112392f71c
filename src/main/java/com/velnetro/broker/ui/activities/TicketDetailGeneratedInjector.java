/*
 * Declares one inject method that takes a TicketDetailActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface TicketDetailGeneratedInjector {
  void inject(TicketDetailActivity ticketDetailActivity);
}
