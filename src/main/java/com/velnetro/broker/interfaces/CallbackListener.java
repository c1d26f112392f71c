package com.velnetro.broker.interfaces;

/** A step's outcome as a string (older screens; the new ones use d4.ResultCallback). */
public interface CallbackListener {
    void callback(String result);
}
