/*
 * Turns the callback-based APIController.changeAccountSwap call into a suspend function that
 * returns a Kotlin Result. The call runs inside the IO dispatcher and suspends until the Retrofit
 * callback fires. A transport error becomes a NotRespondException that wraps the throwable. A
 * non-success status becomes a BadAnswerException with the HTTP code. A success with no body
 * becomes a BadAnswerException with no code.
 */
package com.velnetro.broker.data.web

import com.velnetro.broker.models.responses.AccChangeSwapFree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SwapFreeRepository() {

      /**
       * Callers get each failure as Result.failure rather than as a thrown exception, so they must
       * check the result themselves.
       */
      suspend fun fetchSwapFree(type: Int, enabled: Boolean): Result<AccChangeSwapFree> =
            withContext(Dispatchers.IO) {
                // The coroutine stays suspended until exactly one of the two callback methods
                // calls resume.
                return@withContext suspendCoroutine<Result<AccChangeSwapFree>> { continuation ->
                    APIController.changeAccountSwap(
                        type, enabled, object : Callback<AccChangeSwapFree> {
                            override fun onFailure(
                                call: Call<AccChangeSwapFree>,
                                t: Throwable
                            ) {
                                continuation.resume(Result.failure(NotRespondException(t)))
                            }

                            override fun onResponse(
                                call: Call<AccChangeSwapFree>,
                                response: Response<AccChangeSwapFree>
                            ) {
                                if (!response.isSuccessful) {
                                    continuation.resume(Result.failure(BadAnswerException(response.code()))
                                    )
                                } else {
                                    // Retrofit gives a null body on a successful response that has
                                    // no content, for example a 204 status.
                                    val answer = response.body()
                                    if (answer != null) {
                                        continuation.resume(Result.success(answer))
                                    } else {
                                        continuation.resume(Result.failure(BadAnswerException()))
                                    }
                                }
                            }

                        })
                }            }

}
