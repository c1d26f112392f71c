/*
 * Supplies ViewModel creation extras, using the given producer when one exists and otherwise
 * falling back to the activity's default extras.
 */
package com.velnetro.broker.ui.activities.identity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val parentExtras: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return parentExtras?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
