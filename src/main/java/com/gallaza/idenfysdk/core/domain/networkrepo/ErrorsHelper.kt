/*
 * Turns error identifier strings into user-facing messages, mostly from the Android string
 * resources. The identifier fields here are also what NetworkErrorHnadler returns, so producer and
 * lookup share the same values. Matching ignores case. A null or unmatched identifier falls back
 * to the generic server error message, and a null context returns a fixed English text without
 * touching resources.
 */
package com.gallaza.idenfysdk.core.domain.networkrepo

import android.content.Context
import com.gallaza.idenfysdk.core.R

/**
 * Class that maps internal error idetifiers, to presentable errors that will
 * be returned to SDK caller
 */
object ErrorsHelper{
    /**
     * These are var, so reassigning one changes both what the handler returns and what the lookup
     * below matches.
     */
    var TOKEN_NOT_VALID_IDENTIFIER = "TOKEN_NOT_VALID"
    var ASSERTION_ERROR_IDENTIFIER = "ASSERTION_ERROR"
    var FACE_LIVENESSS_ERROR_IDENTIFIER = "FACE_LIVENESSS_ERROR_IDENTIFIER"
    var LIVENESS_SDK_NOT_INTEGRATED = "LIVENESS_SDK_NOT_INTEGRATED"
    var TOO_MANY_REATTEMPTS_IDENTIFIER = "TOO_MANY_REATTEMPTS"
    var MALFORMED_JSON_IDENTIFIER = "MALFORMED_JSON_IDENTIFIER"
    var GALLAZA_SERVER_ERROR_IDENTIFIER = "GALLAZA_UNEXPECTED_ERROR"
    var GALLAZA_NFC_REQUIRED_IDENTIFIER = "NFC_REQUIRED_ERROR"
    var GALLAZA_NFC_AUTHENTICATION_FAILED_IDENTIFIER = "NFC_AUTHENTICATION_FAILED_ERROR"

    /**
     * Method that maps internal SDK error identifier, that comes from server
     * in response to presentable error message found in resource strings
     */
    fun getErrorMessageFromIdentifier(context: Context?, identifier: String?): String = context?.run{
        // The chain runs inside context.run so that resources resolves against the given context;
        // a null identifier is treated as a generic server error.
        if(identifier == null){
            resources.getString(R.string.GALLAZA_SERVER_ERROR_MESSAGE)
        }else{
            // The true argument enables ignoreCase, so "token_not_valid" also matches and yields
            // the token message.
            if(identifier.equals(TOKEN_NOT_VALID_IDENTIFIER, true)){
                resources.getString(R.string.GALLAZA_TOKEN_NOT_VALID_MESSAGE)
            }else if(identifier.equals(MALFORMED_JSON_IDENTIFIER, true)){
                resources.getString(R.string.GALLAZA_SERVER_ERROR_MESSAGE)
            }else if(identifier.equals(TOO_MANY_REATTEMPTS_IDENTIFIER, true)){
                resources.getString(R.string.GALLAZA_TOO_MANY_REATTEMPTS_MESSAGE)
            }else if(identifier.equals(FACE_LIVENESSS_ERROR_IDENTIFIER, true)){
                // The liveness identifier reuses the too-many-reattempts message.
                resources.getString(R.string.GALLAZA_TOO_MANY_REATTEMPTS_MESSAGE)
            }else if(identifier.equals(GALLAZA_NFC_REQUIRED_IDENTIFIER, true)){
                resources.getString(R.string.GALLAZA_NFC_REQUIRED_MESSAGE)
            }else if(identifier.equals(GALLAZA_NFC_AUTHENTICATION_FAILED_IDENTIFIER, true)){
                resources.getString(R.string.GALLAZA_NFC_FAILED_MESSAGE)
            }else if(identifier.equals(LIVENESS_SDK_NOT_INTEGRATED, true)){
                "Liveness SDK module not integrated in the app module. Check documentation for integrating liveness SDK"
            }else{
                // Identifiers that the server sends but that no field here names also end on the
                // generic server message.
                resources.getString(R.string.GALLAZA_SERVER_ERROR_MESSAGE)
            }
        }
    }?: kotlin.run {
        "Oops! Something went wrong."
    }
}
