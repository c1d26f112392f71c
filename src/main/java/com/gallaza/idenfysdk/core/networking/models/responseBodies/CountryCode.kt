package com.gallaza.idenfysdk.core.networking.models.responseBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Api response for country code
 *
 * @constructor Create empty Country code
 */
class CountryCode {

    @SerializedName("country")
    @Expose
    var country: String = ""

}
