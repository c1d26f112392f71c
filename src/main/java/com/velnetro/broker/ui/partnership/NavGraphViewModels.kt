package com.velnetro.broker.ui.partnership

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel

/**
 * A Hilt view model scoped to the navigation graph [navGraphId] on the fragment's back stack: shared by the
 * screens of that graph and cleared when the graph is popped (what androidx.hilt's hiltNavGraphViewModels does;
 * hilt-navigation-fragment is not among the app's libraries).
 */
inline fun <reified VM : ViewModel> Fragment.hiltNavGraphViewModels(@IdRes navGraphId: Int): Lazy<VM> {
    val backStackEntry = lazy(NavGraphSupplier(this, navGraphId))
    return createViewModelLazy(
        VM::class,
        ViewModelStoreSupplier(backStackEntry),
        CreationExtrasSupplier(backStackEntry),
        ViewModelFactorySupplier(this, backStackEntry)
    )
}
