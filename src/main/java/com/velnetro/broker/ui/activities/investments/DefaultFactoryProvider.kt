/*
 * Hands out the activity's default view model factory, as a function with no arguments.
 */
package com.velnetro.broker.ui.activities.investments

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    /**
     * Reads the activity property on every call and keeps no copy.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
