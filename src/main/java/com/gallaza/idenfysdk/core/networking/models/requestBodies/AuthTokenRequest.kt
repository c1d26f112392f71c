package com.gallaza.idenfysdk.core.networking.models.requestBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Užklausos modelis, siunčiamas tik su auth tokenu.
 * */
class AuthTokenRequest(
    @Expose
    @SerializedName("authToken")
    var authToken: String) {
}
