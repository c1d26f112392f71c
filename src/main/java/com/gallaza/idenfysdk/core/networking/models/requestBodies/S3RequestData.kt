/*
 * Request body naming an auth token and a step; both are non-null Kotlin properties.
 */
package com.gallaza.idenfysdk.core.networking.models.requestBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class S3RequestData(
    @Expose
    @SerializedName("authToken")
    var authToken: String,

    @Expose
    @SerializedName("step")
    var step: String) {
}
