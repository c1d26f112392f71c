/*
 * Request body that sends a PDF as a string under "pdfFile", together with the auth token and the
 * step it belongs to; any field may be null.
 */
package com.gallaza.idenfysdk.core.networking.models.requestBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PdfUploadModel(
    @SerializedName("authToken")
    @Expose
    var authToken: String? = null,

    @SerializedName("step")
    @Expose
    var step: String? = null,

    @SerializedName("pdfFile")
    @Expose
    var pdfFile: String? = null,
)
