// Stand-in for androidx.hilt:hilt-navigation-fragment (not served by the registries this project builds from):
// only hiltNavGraphViewModels, which the app calls.
package androidx.hilt.navigation.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController

/**
 * A Hilt view model scoped to the navigation graph [navGraphId] on the fragment's back stack: shared by the
 * screens of that graph and cleared when the graph is popped.
 */
inline fun <reified VM : ViewModel> Fragment.hiltNavGraphViewModels(@IdRes navGraphId: Int): Lazy<VM> {
    val entry = lazy { findNavController().getBackStackEntry(navGraphId) }
    return createViewModelLazy(
        VM::class,
        { entry.value.viewModelStore },
        { entry.value.defaultViewModelCreationExtras },
        { HiltViewModelFactory(requireActivity(), entry.value.defaultViewModelProviderFactory) }
    )
}
