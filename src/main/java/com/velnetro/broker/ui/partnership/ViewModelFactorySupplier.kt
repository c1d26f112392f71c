/*
 * Supplies a ViewModel factory that combines the fragment's host activity with the default factory
 * of an owner held in a Lazy. Each invoke builds a new HiltViewModelFactory.
 */
package com.velnetro.broker.ui.partnership

import androidx.fragment.app.Fragment
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class ViewModelFactorySupplier(
    private val frag: Fragment,
    private val factory: Lazy<HasDefaultViewModelProviderFactory>
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return viewModelFactory()
    }

    /**
     * requireActivity throws if the fragment is not attached to an activity, so invoke must run
     * only while it is attached.
     */
    private fun viewModelFactory() = HiltViewModelFactory(
        frag.requireActivity(),
        factory.value.defaultViewModelProviderFactory
    )
}
