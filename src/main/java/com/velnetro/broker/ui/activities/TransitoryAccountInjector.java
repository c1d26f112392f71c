/*
 * Declares a single void method that receives a TransitoryAccountActivity; implementations decide
 * what to set on it.
 */
package com.velnetro.broker.ui.activities;

public interface TransitoryAccountInjector {
    void injectTransitoryAccount(TransitoryAccountActivity transitoryAccountActivity);
}
