/*
 * Carries a list of partner bind requests plus a response code, read by Gson from JSON; Keep stops
 * shrinking from renaming the fields Gson sets by reflection.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PartnerBindHistoryResponse(
        val data: List<Data>,
        val responseCode: Int
    ) {
    /**
     * Snake_case JSON keys map through SerializedName; id and comment match their property names
     * as is.
     */
    @Keep
    class Data(
            val id: String,
            @SerializedName("request_date")
            val requestDate: String,
            @SerializedName("partner_code")
            val partnerCode: String,
            @SerializedName("request_status")
            val requestStatus: String,
            val comment: String
        )
}
