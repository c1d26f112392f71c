/*
 * Wraps an activity as a zero-argument function returning its ViewModelStore.
 */
package com.velnetro.broker.ui.activities.investments

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {

    /**
     * Reads the activity's store on every call instead of caching one.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
