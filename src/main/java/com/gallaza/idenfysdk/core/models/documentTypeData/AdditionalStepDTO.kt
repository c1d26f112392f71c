/*
 * Gson target for one additional step: text maps and boolean settings by key, each null when the
 * JSON omits it. DocumentTypeMapper replaces those nulls with empty maps.
 */
package com.gallaza.idenfysdk.core.models.documentTypeData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class AdditionalStepDTO(
    @Expose
    @SerializedName("texts")
    val texts: Map<String, Map<String, String>>? = null,

    @Expose
    @SerializedName("settings")
    val settings: Map<String, Boolean>? = null
)
