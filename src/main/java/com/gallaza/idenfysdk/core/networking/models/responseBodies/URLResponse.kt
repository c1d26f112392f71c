/*
 * Holds a redirect URL and a success flag, both nullable and starting as null.
 */
package com.gallaza.idenfysdk.core.networking.models.responseBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class URLResponse {

    @SerializedName("redirectUrl")
    @Expose
    var redirectUrl: String? = null

    @SerializedName("success")
    @Expose
    var success: Boolean? = null

}
