package com.velnetro.broker.interfaces;

/**
 * Receives the outcome of an asynchronous step (a loaded list, a dialog button, a token refresh) as a string.
 * listeners.ResultCallback and callbacks.ResultCallback are the same callback under the names other screens use.
 */
public interface ResultCallback {
    /**
     * No result values are fixed here; each caller decides what it passes.
     */
    void onResult(String result);
}
