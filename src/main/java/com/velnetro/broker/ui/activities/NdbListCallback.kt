/*
 * Turns a Retrofit callback for NBD2024Response into a coroutine result by resuming the stored
 * continuation once on each path. A transport failure, a non-2xx response or a null data list
 * resumes with an exception. Otherwise each data item is mapped with toWBModel into a list, and
 * that list is what the continuation resumes with.
 */
package com.velnetro.broker.ui.activities

import com.velnetro.broker.models.WelcomeBonusModel
import com.velnetro.broker.models.responses.NBD2024Response
import com.velnetro.broker.models.toWBModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NdbListCallback(
    private val continuation: Continuation<ArrayList<WelcomeBonusModel>>,
    private val activity: NoDepositBonusActivity2,
) : Callback<NBD2024Response> {
    override fun onFailure(call: Call<NBD2024Response>, throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }

    override fun onResponse(call: Call<NBD2024Response>, response: Response<NBD2024Response>) {
        if (!response.isSuccessful) {
            // The error body text, which may be null, becomes the Throwable message, so a null
            // body gives an exception with no message.
            val errorText = response.errorBody()?.string()
            continuation.resumeWithException(Throwable(errorText))

            return
        }

        val body = response.body()
        val data = body?.data
        if (data == null) {
            continuation.resumeWithException(NoDepositBonusActivity2.ErrorException("Null data in answer"))
        } else {
            // The activity gets the raw data list before the mapping, so its side effect happens
            // even though the caller only receives the converted models.
            activity.applyFixedAmounts(data)
            val models = ArrayList<WelcomeBonusModel>(data.size)
            for (i in 0 until data.size) {
                models.add(data[i].toWBModel())
            }
            continuation.resume(models)
        }
    }
}
