// Stand-in for the identity SDK's view extension `click` (absent from the tree), as CameraPermissionFragment calls it.
package sdk.internal.impl.extensions.view

import android.view.View

fun View.click(action: () -> Unit) = setOnClickListener { action() }
