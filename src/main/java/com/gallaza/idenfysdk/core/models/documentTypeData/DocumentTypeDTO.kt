/*
 * Gson model of one document type: its type, the steps listed under the JSON key "steps", and the
 * additional steps keyed by name.
 */
package com.gallaza.idenfysdk.core.models.documentTypeData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a missing key leaves its field null; steps stay
 * plain strings rather than Step values, so any step name in the JSON is kept.
 */
internal class DocumentTypeDTO(
    @SerializedName("type")
    @Expose
    var type: DocumentTypeEnum? = null,

    @SerializedName("steps")
    @Expose
    var stepEnums: List<String>? = null,

    @SerializedName("additionalSteps")
    @Expose
    var additionalSteps: Map<String, AdditionalStepDTO>? = null
)
