package com.velnetro.broker.ui.partnership

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

/**
 * Resolves the back stack entry of the navigation graph that scopes the view model.
 */
class NavEntryProvider(private val frag: Fragment, private val destinationId: Int) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry = frag.findNavController().getBackStackEntry(destinationId)
}
