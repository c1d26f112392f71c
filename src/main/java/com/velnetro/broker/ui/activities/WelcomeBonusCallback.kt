/*
 * Converts a Retrofit callback for WelcomeBonusResponse into a coroutine result. Failures, non-2xx
 * responses and null data all resume the continuation with an exception.
 */
package com.velnetro.broker.ui.activities

import com.velnetro.broker.models.WelcomeBonusModel
import com.velnetro.broker.models.responses.WelcomeBonusResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WelcomeBonusCallback(
    private val continuation: Continuation<ArrayList<WelcomeBonusModel>>,
) : Callback<WelcomeBonusResponse> {
    override fun onFailure(call: Call<WelcomeBonusResponse>, e: Throwable) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call<WelcomeBonusResponse>, response: Response<WelcomeBonusResponse>) {
        if (!response.isSuccessful) {
            val errorText = response.errorBody()?.string()
            // The text of a missing error body is null, which gives a Throwable with no message.
            continuation.resumeWithException(Throwable(errorText))

            return
        }

        val body = response.body()
        val data = body?.data
        if (data == null) {
            continuation.resumeWithException(NoDepositBonusActivity2.ErrorException("Null data in answer"))
        } else {
            // The data list is passed to the caller unchanged, with no mapping step.
            continuation.resume(data)
        }
    }
}
