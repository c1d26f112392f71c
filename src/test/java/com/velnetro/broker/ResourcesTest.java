/*
 * Checks, under the app's Robolectric runner, that the application context resolves the app_name
 * string resource to the expected display name.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Velnetro Broker", context.getString(R.string.app_name));
    }
}
