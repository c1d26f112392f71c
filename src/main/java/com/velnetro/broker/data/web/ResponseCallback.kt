/*
 * Adapts a Retrofit callback to a suspended coroutine by resuming the given Continuation with an
 * ApiResponse. It always resumes with Result.success, so errors reach the caller as
 * ApiResponse.Failure values rather than as thrown exceptions.
 */
package com.velnetro.broker.data.web

import kotlin.coroutines.Continuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback<T> internal constructor(private val continuation: Continuation<XchiefApiContr.ApiResponse<T>>) :
    Callback<T> {
    /**
     * Transport or conversion errors: the Failure carries the Throwable.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        continuation.resumeWith(
            Result.success(
                XchiefApiContr.ApiResponse.Failure<T>(
                    throwable = t
                )
            )
        )
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Only a 2xx reply with a non-null body succeeds, and the !! below relies on this check.
        if (response.isSuccessful() && response.body() != null) {
        var res = response.body()
            continuation.resumeWith(
                Result.success(
                    XchiefApiContr.ApiResponse.Success<T>(
                        res!!
                    )
                )
            )
        } else {
            // Non-2xx or empty-body replies: the Failure carries the raw Response instead of a
            // Throwable.
            continuation.resumeWith(
                Result.success(
                    XchiefApiContr.ApiResponse.Failure<T>(
                        response
                    )
                )
            )
        }
    }
}
