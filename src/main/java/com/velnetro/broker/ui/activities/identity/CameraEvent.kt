package com.velnetro.broker.ui.activities.identity

import android.graphics.Bitmap
import java.io.File

/**
 * Events from the camera UI, handled in the ViewModel.
 */
sealed class CameraEvent {
    class FileSavedEvent(private val file: File) : CameraEvent()
    class PhotoCapturedEvent(val bitmap: Bitmap) : CameraEvent()
    class ConfirmationEvent(val confirmed: Boolean) : CameraEvent()
    class ErrorEvent(desc: String) : CameraEvent()
}
