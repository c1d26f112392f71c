/*
 * Represents the issuing country as either a provided string or a distinct not-provided case.
 */
package com.gallaza.idenfysdk.core.networking.models.responseBodies

sealed class IssuingCountryInPartnerInfo {
    data class IssuingCountryProvided(val country: String) : IssuingCountryInPartnerInfo()
    object IssuingCountryNotProvided : IssuingCountryInPartnerInfo()
}
