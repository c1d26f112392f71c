/*
 * Reduces a failed network call to one of the identifier strings that ErrorsHelper maps to
 * messages. Only a Retrofit HttpException with a 3xx or 4xx status and a parseable body yields the
 * server's own identifier. Every other case returns the malformed-JSON identifier.
 */
package com.gallaza.idenfysdk.core.domain.networkrepo

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.gallaza.idenfysdk.core.internal.sdkResponses.GallazaErrorResponse
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Class that handles network error and returns internal sdk identifier
 * of it
 */
class NetworkErrorHnadler{
    fun handleErrorInstance(error: Throwable): String = when(error){
        is HttpException -> {
            try {
                // A missing response or error body falls through the elvis operator to the
                // malformed-JSON identifier.
                error.response()?.errorBody()?.let{
                    handleError(error.code(), it)
                } ?: ErrorsHelper.MALFORMED_JSON_IDENTIFIER
            } catch (e: Exception) {
                ErrorsHelper.MALFORMED_JSON_IDENTIFIER
            }
        }
        else -> ErrorsHelper.MALFORMED_JSON_IDENTIFIER
    }

    private fun handleError(code: Int, errorBody: ResponseBody): String = if(
        300 <= code && 499 >= code){
        try {
            val jsonParser: JsonParser = JsonParser()
            // OkHttp's string() consumes the body, so it can be read only once.
            val errorJson: JsonElement = jsonParser.parse(errorBody.string())
            val errorObject = GsonBuilder().setLenient().create()
                .fromJson(errorJson, GallazaErrorResponse::class.java)

            // A missing identifier makes !! throw, and the catch turns that into the
            // malformed-JSON identifier.
            errorObject.identifier!!
        }catch (e: Exception){
            ErrorsHelper.MALFORMED_JSON_IDENTIFIER
        }
    }else{
        ErrorsHelper.MALFORMED_JSON_IDENTIFIER
    }
}
