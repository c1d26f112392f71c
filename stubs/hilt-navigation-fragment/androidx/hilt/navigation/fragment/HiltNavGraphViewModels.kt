// Stand-in for androidx.hilt:hilt-navigation-fragment (not served by the registries this project builds from):
// only hiltNavGraphViewModels, which the app calls.
package androidx.hilt.navigation.fragment

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.enableSavedStateHandles
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

/**
 * A Hilt view model scoped to the navigation graph [navGraphId] on the fragment's back stack: shared by the
 * screens of that graph and cleared when the graph is popped.
 */
inline fun <reified VM : ViewModel> Fragment.hiltNavGraphViewModels(@IdRes navGraphId: Int): Lazy<VM> {
    val entry = lazy { findNavController().getBackStackEntry(navGraphId) }
    // Unlike the library, which passes the back-stack entry's own creation extras, this stub
    // builds them with graphCreationExtras, because this navigation version's entry gives empty
    // extras.
    return createViewModelLazy(
        VM::class,
        { entry.value.viewModelStore },
        { entry.value.graphCreationExtras() },
        { HiltViewModelFactory(requireActivity(), entry.value.defaultViewModelProviderFactory) }
    )
}

/**
 * The creation extras that navigation 2.3.0's back-stack entry does not give (its defaultViewModelCreationExtras
 * are empty): the graph's arguments and an owner of the saved state of the graph's view models.
 */
fun NavBackStackEntry.graphCreationExtras(): CreationExtras = MutableCreationExtras().apply {
    val state = ViewModelProvider(viewModelStore, GraphSavedState.Factory(viewModelStore))
        .get(GraphSavedState::class.java)
        .attach(this@graphCreationExtras)
    set(SAVED_STATE_REGISTRY_OWNER_KEY, state)
    set(VIEW_MODEL_STORE_OWNER_KEY, state)
    arguments?.let { set(DEFAULT_ARGS_KEY, it) }
}

/** The saved state of a graph's view models, kept within its back-stack entry's saved state. */
class GraphSavedState(private val store: ViewModelStore) : ViewModel(), SavedStateRegistryOwner, ViewModelStoreOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val controller = SavedStateRegistryController.create(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    override val savedStateRegistry get() = controller.savedStateRegistry
    override val viewModelStore get() = store

    fun attach(entry: NavBackStackEntry) = apply {
        if (lifecycleRegistry.currentState == Lifecycle.State.INITIALIZED) {
            controller.performAttach()
            controller.performRestore(entry.savedStateRegistry.consumeRestoredStateForKey(KEY))
            enableSavedStateHandles()
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
        if (entry.savedStateRegistry.getSavedStateProvider(KEY) == null) {
            entry.savedStateRegistry.registerSavedStateProvider(KEY) { Bundle().also(controller::performSave) }
        }
    }

    class Factory(private val store: ViewModelStore) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = GraphSavedState(store) as T
    }

    private companion object {
        const val KEY = "androidx.hilt.navigation.fragment.GraphSavedState"
    }
}
