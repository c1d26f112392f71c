/*
 * On every invoke, looks up the back stack entry for the given destination id in the fragment's
 * NavController. The lookup throws if no entry with that id is on the back stack.
 */
package com.velnetro.broker.ui.partnership

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class NavGraphSupplier(
    private val frag: Fragment,
    private val id: Int
) : Function0<NavBackStackEntry> {

    private fun backStackEntry() = frag.findNavController().getBackStackEntry(id)

    override fun invoke(): NavBackStackEntry {
        return backStackEntry()
    }
}
