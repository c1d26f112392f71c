/*
 * Declares one inject method that takes an ErrorMsgActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface ErrorMsgGeneratedInjector {
  void inject(ErrorMsgActivity errorMsgActivity);
}
