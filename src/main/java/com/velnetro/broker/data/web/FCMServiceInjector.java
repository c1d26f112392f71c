/*
 * Receives the FCMService instance so its dependencies can be injected.
 */
package com.velnetro.broker.data.web;

public interface FCMServiceInjector {
    void injectService(FCMService fcmService);
}
