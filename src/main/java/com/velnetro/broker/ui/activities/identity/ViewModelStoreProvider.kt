/*
 * Returns the activity's ViewModelStore each time the producer is invoked.
 */
package com.velnetro.broker.ui.activities.identity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
