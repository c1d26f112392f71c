package com.gallaza.idenfysdk.core.networking.models.requestBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Pasirinktas dokumento tipas, siunčiamas kartu su auth tokenu.
 * */
class DocumentTypeRequest(
    @Expose
    @SerializedName("authToken")
    var authToken: String?,

    @Expose
    @SerializedName("documentType")
    var documentType: String?
)
