/*
 * Wraps callback-based APIController requests, each sent with AppUtils.getToken(), into suspend
 * functions that return Result on Dispatchers.IO. A transport failure becomes NotRespondException,
 * and a rejected status or missing body becomes BadAnswerException. loadInitialData instead stays
 * callback-based: it stores account types in BrokerDataCache and reports the plain strings
 * "success" or "cancel".
 */
package com.velnetro.broker.data.web

import app.accounts.BrokerDataCache
import callbacks.ResultCallback
import com.velnetro.broker.models.GetStatusVerificationResponse
import com.velnetro.broker.models.responses.AccountTypeResponse
import com.velnetro.broker.models.responses.TransitoryAccountResponse
import com.velnetro.broker.models.responses.VerificationLinkResponse
import com.velnetro.broker.utils.AppUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ServerApi {
    companion object {
        suspend fun fetchStatusVerification(): Result<GetStatusVerificationResponse> =
            withContext(Dispatchers.IO) {
                // suspendCoroutine suspends until a Retrofit callback resumes the continuation,
                // and each branch below resumes it exactly once, because a second resume would
                // throw.
                suspendCoroutine { continuation ->
                    APIController.getVerificationWaitingStatus(AppUtils.getToken(),
                        object : Callback<GetStatusVerificationResponse> {
                            override fun onFailure(
                                call: Call<GetStatusVerificationResponse>,
                                t: Throwable
                            ) {
                                continuation.resume(Result.failure(NotRespondException(t)))
                            }

                            override fun onResponse(
                                call: Call<GetStatusVerificationResponse>,
                                response: Response<GetStatusVerificationResponse>
                            ) {
                                // isSuccessful accepts any 2xx code; the early return keeps the
                                // body check below from resuming a second time.
                                if (!response.isSuccessful) {
                                    val ex = BadAnswerException(response.code())
                                    continuation.resume(Result.failure(ex))
                                    return
                                }
                                // A successful status with a null body still fails, with a
                                // BadAnswerException that carries no status code.
                                response.body()?.let {
                                    continuation.resume(Result.success(it))
                                } ?: continuation.resume(Result.failure(BadAnswerException()))
                            }
                        })
                }
            }

        /**
         * The callback is nullable, so with null the account types are still cached but nobody is
         * notified.
         */
        fun loadInitialData(callback: ResultCallback?) {
            APIController.getAccountTypes(AppUtils.getToken(), object :
                Callback<AccountTypeResponse> {
                override fun onFailure(call: Call<AccountTypeResponse>, t: Throwable) {
                    callback?.onResult("cancel")
                }

                override fun onResponse(
                    call: Call<AccountTypeResponse>,
                    response: Response<AccountTypeResponse>
                ) {
                    val body = response.body()
                    // Only exactly 200 counts as success here, unlike the isSuccessful check
                    // elsewhere, so a 204 reports "cancel".
                    if (body == null || response.code() != 200) {
                        callback?.onResult("cancel")
                    } else {
                        val accTypeList = body.types
                        // The cache is filled before "success" is reported, so the callback can
                        // read account types from BrokerDataCache at once.
                        BrokerDataCache.getInstance().setAccountTypes(accTypeList)
                        callback?.onResult("success")
                    }
                }
            })
        }

        suspend fun fetchTransitoryAccount(): Result<TransitoryAccountResponse> = withContext(Dispatchers.IO) {
            suspendCoroutine {
                APIController.getPersonalAccounts(AppUtils.getToken(), object : Callback<TransitoryAccountResponse> {
                    override fun onFailure(call: Call<TransitoryAccountResponse>, t: Throwable) {
                        it.resume(Result.failure(NotRespondException(t)))
                    }

                    override fun onResponse(
                        call: Call<TransitoryAccountResponse>,
                        response: Response<TransitoryAccountResponse>
                    ) {
                        val result = response.body()
                        // The status is checked together with the body, so a non-200 answer fails
                        // with its code even when a body was parsed.
                        if (response.code() != 200 || result == null) {
                            it.resume(Result.failure(BadAnswerException(response.code())))
                        } else {
                            it.resume(Result.success(result))
                        }
                    }
                })
            }
        }

        suspend fun fetchVerificationLink(selectedDocuments: List<String>) = withContext(Dispatchers.IO) {
            // The explicit type argument fixes the inferred return type of fetchVerificationLink,
            // which declares none.
            suspendCoroutine<Result<VerificationLinkResponse>> {
                // Selected documents travel as one semicolon-separated string, for example
                // ["passport", "selfie"] becomes "passport;selfie".
                APIController.submitVerificationLink(AppUtils.getToken(), selectedDocuments.joinToString(";"), object : Callback<VerificationLinkResponse> {
                    override fun onFailure(call: Call<VerificationLinkResponse>, t: Throwable) {
                        it.resume(Result.failure(NotRespondException(t)))
                    }

                    override fun onResponse(
                        call: Call<VerificationLinkResponse>,
                        response: Response<VerificationLinkResponse>
                    ) {
                        if (!response.isSuccessful) {
                            val ex = BadAnswerException(response.code())
                            it.resume(Result.failure(ex))
                            return
                        }

                        // As in fetchStatusVerification, a 2xx answer without a body resumes with
                        // a code-less BadAnswerException.
                        response.body()?.let { body ->
                            it.resume(Result.success(body))
                        } ?: it.resume(Result.failure(BadAnswerException()))
                    }
                })
            }
        }

    }
}
