/*
 * Names three kinds of photo to crop: rectangle document, face, and document without a rectangle.
 */
package com.gallaza.gallazaSdk.camerasession.ui.model

internal enum class PhotoToCroppingType {
    DOCUMENT_RECTANGLE,
    FACE,
    DOCUMENT_NO_RECTANGLE
}
