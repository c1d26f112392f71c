/*
 * Shows a camera-permission screen and moves the flow forward once camera access is granted. The
 * layout is chosen when the view is inflated, based on the design-v2 setting. After the view
 * exists, the fragment gets the activity-scoped view model and builds a permission helper. Its
 * button either navigates on or opens the system app-details settings page. onResume checks the
 * permission again, so coming back from settings with access granted navigates without another
 * tap.
 */
package com.gallaza.gallazaSdk.camerapermission.ui

import sdk.internal.impl.base.ui.BaseFragment
import sdk.internal.impl.main.presentation.viewmodel.MainViewModel
import sdk.internal.impl.navigation.CameraNavigator
import sdk.internal.impl.extensions.view.click
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaController
import com.gallaza.gallazaSdk.core.ui.view.GallazaMainActivity
import com.gallaza.gallazaSdk.sharedcamerasession.domain.PermissionsDelegateUtil
import com.gallaza.gallazaSdk.uicomponents.GallaZaButton
import com.gallazaSdk.R

internal class CameraPermissionFragment : BaseFragment() {
    /**
     * Taken from the activity's ViewModelProvider, so this fragment shares the instance with the
     * activity's other fragments; it is assigned in onViewCreated.
     */
    private lateinit var gallazaMainViewModel: MainViewModel
    /**
     * onResume reads this, which is safe only because onViewCreated always runs before onResume
     * and assigns it there.
     */
    private lateinit var permissionsDelegateUtil: PermissionsDelegateUtil
    private lateinit var btnSettings: GallaZaButton

    /**
     * Returns an enabled callback whose handler is empty.
     */
    override fun getBackPressedCallback(): OnBackPressedCallback? {
        return backPressedCallback
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        // The design-v2 flag picks between two layouts, and both must contain the view IDs that
        // onViewCreated looks up.
        val view: View = if (GallazaController.getInstance().getSettings().isDesignV2FlowEnabled()) {
            inflater.inflate(R.layout.gallaza_fragment_camera_permission_v2, container, false)
        } else {
            inflater.inflate(R.layout.gallaza_fragment_camera_permission, container, false)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gallazaMainViewModel = ViewModelProvider(requireActivity()).get<MainViewModel>(MainViewModel::class.java)
        // The non-null assertion throws if the fragment is detached or hosted by an activity other
        // than GallazaMainActivity.
        permissionsDelegateUtil = PermissionsDelegateUtil(
                this,
                (activity as GallazaMainActivity?)!!.wasRestored(),
        )

        val cameraPermissionViewTitle: TextView = view.findViewById(R.id.gallaza_textview_common_information_title)
        val cameraPermissionViewDescription: TextView = view.findViewById(R.id.gallaza_textview_common_information_description)
        val cameraPermissionViewGuidance: TextView = view.findViewById(R.id.gallaza_textview_camera_permission_view_guidance)
        btnSettings = view.findViewById(R.id.gallaza_button_camera_permission_view_goto_settings)

        // Tapping the button either navigates on when access is already granted or sends the user
        // to settings.
        btnSettings.click {
            navigateAfterPermissionCheck()
        }
    }

    /**
     * When access is granted, the toolbar is hidden and the selected document type picks between
     * the documents view and the next screen; selectedDocumentType must be non-null or this
     * throws.
     */
    private fun navigateAfterPermissionCheck() {
        if (permissionsDelegateUtil.hasCameraPermission()) {

            (activity as GallazaMainActivity?)!!.setToolbarVisible(false)

            if (gallazaMainViewModel.selectedDocumentType()!!.shouldNavigateToDocumentsView()) {
                (activity as GallazaMainActivity?)!!.getNavigator().navigateToDocumentsView(
                        (activity as GallazaMainActivity?)!!.getSupportFragmentManager(),
                        false,
                        gallazaMainViewModel.getDocumentState()?.isCompleted(),
                )

                // Returning here keeps navigateToNextScreen from also running after the documents
                // view has been opened.
                return
            }

            (activity as GallazaMainActivity?)!!.getNavigator().navigateToNextScreen((activity as GallazaMainActivity?)!!.getSupportFragmentManager())
        } else {
            // Permission is not requested in place; the user must grant it by hand in system
            // settings.
            openAppSettings()
        }
    }

    /**
     * Opens the app-details settings page for this app's own package, built as a "package:" URI
     * from the application context.
     */
    private fun openAppSettings() {
        val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", requireContext().getApplicationContext()?.getPackageName(), null)
        intent.setData(uri)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        // When the user comes back from settings with access now granted, this navigates on its
        // own; without access the screen simply stays.
        if (permissionsDelegateUtil.hasCameraPermission()) {
            navigateOnResume()
        }
    }

    private fun navigateOnResume() {
        (activity as GallazaMainActivity?)!!.setToolbarVisible(false)
        (activity as GallazaMainActivity?)!!.getNavigator().navigateOnResume((activity as GallazaMainActivity?)!!.getSupportFragmentManager())
    }

    /**
     * While enabled, a back press reaches this empty handler, so back does nothing on this screen.
     */
    private class BackPressedCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
        }
    }

    /*
        Private
     */
    private val backPressedCallback: OnBackPressedCallback = CameraPermissionFragment.BackPressedCallback(true)

    companion object
}
