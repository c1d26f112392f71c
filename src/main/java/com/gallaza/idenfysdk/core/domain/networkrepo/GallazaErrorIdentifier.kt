package com.gallaza.idenfysdk.core.domain.networkrepo

/**
 * Class with constants messages identifiers, that are used on gallaza server,
 * when returning error messages
 */
enum class GallazaErrorIdentifier(private val value: String){
    TOKEN_NOT_VALID("TOKEN_NOT_VALID"),
    ASSERTION_ERROR("ASSERTION_ERROR"),
    TOO_MANY_REATTEMPTS("TOO_MANY_REATTEMPTS"),
    GALLAZA_NETWOR_ERROR("GALLAZA_NETWOR_ERROR"),
    LIVENESS_SDK_NOT_INTEGRATED("LIVENESS_SDK_NOT_INTEGRATED"),
    LIVENESS_SDK_UNKNOWN_FAILURE("LIVENESS_SDK_UNKNOWN_FAILURE"),
    LIVENESS_SDK_TIMEOUT("LIVENESS_SDK_TIMEOUT");

    override fun toString(): String = value
}
