/*
 * Handles the camera permission for one fragment: it checks whether the permission is granted,
 * requests it through the fragment, and turns the fragment's result callback into a
 * PermissionResult. The request and the result check share one private request code, so results
 * carrying any other code come back as Ignored.
 */
package com.gallaza.gallazaSdk.sharedcamerasession.domain

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.gallaza.gallazaSdk.sharedcamerasession.ui.model.PermissionResult

/**
 * cancelOnEmpty decides whether an empty grant array, as delivered when the request is
 * interrupted, reports Cancelled or Ignored.
 */
internal class PermissionsDelegateUtil(
    private val fragment: Fragment,
    private val cancelOnEmpty: Boolean
) {

    fun hasCameraPermission() = ActivityCompat.checkSelfPermission(
        fragment.requireContext(),
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    fun requestCameraPermission() {
        fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_CODE)
    }

    fun handlePermissionResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ): PermissionResult {
        if (requestCode != CAMERA_PERMISSION_CODE) {
            return PermissionResult.Ignored
        }

        if (grantResults.isEmpty()) {
            return if (cancelOnEmpty) {
                PermissionResult.Cancelled
            } else {
                PermissionResult.Ignored
            }
        }

        // Only the first entry is read, because requestCameraPermission asks for the camera
        // permission alone.
        if (permissions[0] != Manifest.permission.CAMERA) {
            return PermissionResult.Ignored
        }

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return PermissionResult.Granted
        }

        // A denial with no rationale to show counts as permanent, as after the user chose not to
        // be asked again; below API 23 every denial is plain Denied.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
        ) {
            PermissionResult.Denied
        } else {
            PermissionResult.DeniedPermanently
        }
    }

    companion object {
        private const val CAMERA_PERMISSION_CODE = 44444
    }

}
