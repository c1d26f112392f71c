package com.velnetro.broker.interfaces;

/** A step's outcome as a string (older screens; the new ones use com.velnetro.broker.interfaces.ResultCallback). */
public interface CallbackListener {
    /**
     * What the result strings mean is left to each caller.
     */
    void callback(String result);
}
