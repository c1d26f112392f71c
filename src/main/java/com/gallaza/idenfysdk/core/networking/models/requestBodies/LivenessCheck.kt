/*
 * Request body for a liveness check: Gson-mapped fields for the two tokens, the face scan and the
 * audit trail, plus a Bitmap held only in memory.
 */
package com.gallaza.idenfysdk.core.networking.models.requestBodies

import android.graphics.Bitmap
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LivenessCheck {

    @SerializedName("authToken")
    @Expose
    var authToken: String? = null

    @SerializedName("sessionToken")
    @Expose
    var sessionToken: String? = null

    /**
     * Sent under the key "faceScan", even though the Kotlin name is faceMap.
     */
    @SerializedName("faceScan")
    @Expose
    var faceMap: String? = null

    @SerializedName("auditTrail")
    @Expose
    var auditTrail: Array<String>? = null

    @SerializedName("lowQualityAuditTrailImage")
    @Expose
    var lowQualityAuditTrailImage: String? = null

    var bitmap: Bitmap? = null

    /**
     * Prints only the two tokens and the face scan; the audit trail, the low-quality image and the
     * bitmap are left out.
     */
    override fun toString(): String {
        return "LivenessCheck{" +
                "authToken='" + authToken + '\'' +
                "sessionToken='" + sessionToken + '\'' +
                ", faceMap='" + faceMap + '\'' +
                '}'
    }

    /**
     * Sets four of the five JSON fields; sessionToken stays null until it is assigned.
     */
    constructor(authToken: String, faceMap: String, auditTrail: Array<String>, lowQualityAuditTrailImage: String) {
        this.authToken = authToken
        this.faceMap = faceMap
        this.auditTrail = auditTrail
        this.lowQualityAuditTrailImage = lowQualityAuditTrailImage
    }

    /**
     * Leaves every field null, to be filled later by the setters or by Gson.
     */
    constructor()
}
