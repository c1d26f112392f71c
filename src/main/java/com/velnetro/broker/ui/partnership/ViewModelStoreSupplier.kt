/*
 * Returns the ViewModelStore of an owner held in a Lazy. The owner is resolved on the first invoke
 * and reused on later calls.
 */
package com.velnetro.broker.ui.partnership

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(
    private val owner: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    private fun store() = owner.value.viewModelStore

    override fun invoke(): ViewModelStore {
        return store()
    }
}
