package com.velnetro.broker.interfaces;

/** Whether the permissions asked for were granted (older screens; the new ones use listeners.PermissionCallback). */
public interface GrantPermissionListener {
    void onPermissionGranted(boolean granted);
}
