/*
 * Supplies the navigation entry's graph creation extras on each call, resolving the lazily held
 * back-stack entry only at first use.
 */
package com.velnetro.broker.ui.partnership

import androidx.hilt.navigation.fragment.graphCreationExtras
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class CreationExtrasProvider(private val owner: Lazy<NavBackStackEntry>) : () -> CreationExtras {
    override fun invoke(): CreationExtras = owner.value.graphCreationExtras()
}
