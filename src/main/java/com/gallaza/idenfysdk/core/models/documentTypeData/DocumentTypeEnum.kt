/*
 * Kinds of identity document; each jsonName equals its constant's name.
 */
package com.gallaza.idenfysdk.core.models.documentTypeData

enum class DocumentTypeEnum(private val jsonName: String) {
    ID_CARD("ID_CARD"),
    PASSPORT("PASSPORT"),
    OTHER("OTHER"),
    DRIVER_LICENSE("DRIVER_LICENSE"),
    RESIDENCE_PERMIT("RESIDENCE_PERMIT")
}
