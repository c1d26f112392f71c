/*
 * Defines two constants, WITH_FRAMES and WITH_PICTURE, visible only inside this module.
 */
package com.gallaza.gallazaSdk.sharedcamerasession.ui.model

internal enum class CameraXPhotoTakingType {
    WITH_FRAMES,
    WITH_PICTURE
}
