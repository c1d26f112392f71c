/*
 * Builds a Hilt view-model factory tied to a lazily resolved back-stack entry, pairing the
 * fragment's activity with that entry's default factory.
 */
package com.velnetro.broker.ui.partnership

import androidx.fragment.app.Fragment
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class ViewModelFactoryProvider(private val frag: Fragment, private val owner: Lazy<NavBackStackEntry>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, so invoke only after attachment.
        val activity = frag.requireActivity()
        val baseFactory = owner.value.defaultViewModelProviderFactory
        return HiltViewModelFactory(activity, baseFactory)
    }
}
