package com.gallaza.idenfysdk.core.networking.models.requestBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Naudotojo pasirinkta šalis, siunčiama kartu su auth tokenu.
 * */
class CountrySetRequest(
    @Expose
    @SerializedName("country")
    var country: String,

    @Expose
    @SerializedName("authToken")
    var authToken: String
)
