// Stand-in for the identity SDK's base fragment (absent from the tree): hands the back presses to the callback its
// screen gives (CameraPermissionFragment).
package sdk.internal.impl.base.ui

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun getBackPressedCallback(): OnBackPressedCallback?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBackPressedCallback()?.let { requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it) }
    }
}
