/*
 * Request body carrying one image string for a step, together with the auth token; all three
 * fields may be null.
 */
package com.gallaza.idenfysdk.core.networking.models.requestBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StreamPost(
    @Expose
    @SerializedName("authToken")
    var authToken: String?,

    @Expose
    @SerializedName("image")
    var image: String?,

    @Expose
    @SerializedName("step")
    var step: String?) {
    /**
     * Prints all three fields in full, so a long image string makes an equally long line.
     */
    override fun toString(): String {
        return ("StreamPost{" +
                "authToken='" + authToken + '\'' +
                ", image='" + image + '\'' +
                ", step='" + step + '\'' +
                '}'
                )
    }
}
