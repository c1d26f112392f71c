/*
 * Supplies the default CreationExtras of an owner held in a Lazy. The owner is resolved only when
 * invoke is first called, not when this object is constructed.
 */
package com.velnetro.broker.ui.partnership

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val provider: Lazy<HasDefaultViewModelProviderFactory>
) : Function0<CreationExtras> {

    private fun creationExtras() = provider.value.defaultViewModelCreationExtras

    override fun invoke(): CreationExtras {
        return creationExtras()
    }
}
