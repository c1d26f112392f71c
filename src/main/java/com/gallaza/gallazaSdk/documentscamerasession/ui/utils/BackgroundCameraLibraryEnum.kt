/*
 * Enumerates two camera library choices, CameraX and Fotoapparat, as constants.
 */
package com.gallaza.gallazaSdk.documentscamerasession.ui.utils

internal enum class BackgroundCameraLibraryEnum {
    CAMERAX,
    FOTOAPPARAT
}
