/*
 * Carries two display options whose Gson field names come from SerializedName, with Expose marking
 * both for Gson setups that require it.
 */
package com.gallaza.idenfysdk.core.networking.models.responseBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Personalisation (
        @SerializedName("immediateRedirect")
        @Expose
        val immediateRedirect: Boolean = false,

        @SerializedName("showGallazaWaterMark")
        @Expose
        var showGallazaWaterMark: Boolean = true
)
