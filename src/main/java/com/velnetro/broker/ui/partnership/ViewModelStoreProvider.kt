/*
 * Returns the view-model store of a lazily resolved back-stack entry, tying view models to that
 * entry.
 */
package com.velnetro.broker.ui.partnership

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class ViewModelStoreProvider(private val owner: Lazy<NavBackStackEntry>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
