package com.velnetro.broker.ui.activities.investments

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Uses the given extras producer when present, otherwise the activity's default creation extras.
 */
class CreationExtrasProvider(
    private val fallback: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        fallback?.invoke() ?: activity.defaultViewModelCreationExtras
}
