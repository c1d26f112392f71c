/*
 * Three processing states, each carrying its own name as its string value.
 */
package com.gallaza.gallazaSdk.core.domain.models

enum class GallazaProcessingStatus(val status: String) {
    FINISHED("FINISHED"),
    PROCESSING("PROCESSING"),
    NOT_STARTED("NOT_STARTED"),
}
