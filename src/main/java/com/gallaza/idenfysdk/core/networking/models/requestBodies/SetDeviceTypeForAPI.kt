/*
 * Request body that pairs an auth token with a device type string sent under "deviceType".
 */
package com.gallaza.idenfysdk.core.networking.models.requestBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SetDeviceTypeForAPI(
    @Expose
    @SerializedName("authToken")
    var authToken: String,

    @Expose
    @SerializedName("deviceType")
    var deviceType: String
) {
}
