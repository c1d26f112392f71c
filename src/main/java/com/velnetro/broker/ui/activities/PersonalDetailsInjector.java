/*
 * Declares one method that injects into a given PersonalDetailsActivity.
 */
package com.velnetro.broker.ui.activities;

public interface PersonalDetailsInjector {
    void inject(PersonalDetailsActivity activity);
}
