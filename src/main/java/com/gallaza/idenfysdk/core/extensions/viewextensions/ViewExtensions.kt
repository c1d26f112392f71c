package com.gallaza.idenfysdk.core.extensions.viewextensions

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Finds suitable parent view of the current [View].
 */
internal fun View.findSuitableParent(): ViewGroup? {
    var suitableParent: ViewGroup? = null

    var currentParent: View? = this

    do {
        when (currentParent) {
            is CoordinatorLayout -> {
                return currentParent
            }

            is FrameLayout -> {
                if (currentParent.id == android.R.id.content) {
                    return currentParent
                } else {
                    // Fallback in case no CoordinatorLayout or content view is found
                    suitableParent = currentParent
                }
            }
        }

        currentParent = currentParent?.parent as? View?
    } while (currentParent != null)

    return suitableParent
}
