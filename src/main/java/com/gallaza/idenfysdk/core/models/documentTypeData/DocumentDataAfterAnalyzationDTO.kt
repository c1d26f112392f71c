/*
 * Gson target for document analysis data: the type, the identification steps, and processing ids
 * for the whole document, its front and its back. Every field is nullable and defaults to null, so
 * a key missing from the JSON stays null instead of failing the parse.
 */
package com.gallaza.idenfysdk.core.models.documentTypeData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DocumentDataAfterAnalyzationDTO(
    @Expose
    @SerializedName("documentType")
    val documentType: String? = null,

    @Expose
    @SerializedName("identificationSteps")
    val identificationSteps: List<String>? = null,

    @Expose
    @SerializedName("processingId")
    val processingId: String? = null,

    @Expose
    @SerializedName("frontProcessingId")
    val frontProcessingId: String? = null,

    @Expose
    @SerializedName("backProcessingId")
    val backProcessingId: String? = null
)
