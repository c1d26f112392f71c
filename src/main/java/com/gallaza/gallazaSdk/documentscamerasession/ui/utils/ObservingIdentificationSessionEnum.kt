/*
 * Lists three session modes as constants: regular, retake and analyzation.
 */
package com.gallaza.gallazaSdk.documentscamerasession.ui.utils

internal enum class ObservingIdentificationSessionEnum {
    REGULAR,
    RETAKE,
    ANALYZATION
}
