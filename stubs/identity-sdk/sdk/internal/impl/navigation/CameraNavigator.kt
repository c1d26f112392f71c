// Stand-in for the identity SDK's navigator (absent from the tree), with the moves CameraPermissionFragment asks for:
// it shows the document screen in the main activity's container, or leaves the permission screen for the next one.
package sdk.internal.impl.navigation

import androidx.fragment.app.FragmentManager
import sdk.internal.flow.documents.ui.fragments.DocumentFragment

class CameraNavigator(private val containerId: Int) {
    fun navigateToDocumentsView(fragmentManager: FragmentManager, addToBackStack: Boolean, documentCompleted: Boolean?) {
        val transaction = fragmentManager.beginTransaction().replace(containerId, DocumentFragment())
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    fun navigateToNextScreen(fragmentManager: FragmentManager) {
        fragmentManager.popBackStack()
    }

    fun navigateOnResume(fragmentManager: FragmentManager) {
        navigateToNextScreen(fragmentManager)
    }
}
