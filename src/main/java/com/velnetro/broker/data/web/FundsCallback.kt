/*
 * Adapts an OkHttp callback for a funds request into the result of a suspended coroutine. A
 * response with a non-success status resumes with a Failure that carries a Retrofit error response
 * holding only the status code. Otherwise the whole body is buffered in memory, gunzipped when the
 * Content-Encoding header says gzip, parsed by Gson into FundsAvailableDataResponse, and its data
 * list is mapped with toFund. Every resumption goes through Result.success, so the caller tells
 * outcomes apart by Success or Failure rather than by a thrown exception.
 */
package com.velnetro.broker.data.web

import android.util.Log
import com.velnetro.broker.models.responses.Fund
import com.velnetro.broker.models.responses.FundsAvailableDataResponse
import com.velnetro.broker.models.responses.toFund
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import kotlin.coroutines.Continuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * The continuation may be resumed only once, so each branch in onResponse returns or falls through
 * to the end right after its single resumeWith call.
 */
class FundsCallback internal constructor(private val continuation: Continuation<XchiefApiContr.ApiResponse<List<Fund>>>) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // use closes the response and its body when the block exits, including on the early
        // returns.
        response.use {
            if (!response.isSuccessful) {
                Log.e("FC_","UnSuccessful response ${response}")
                continuation.resumeWith(
                    Result.success(
                        XchiefApiContr.ApiResponse.Failure(
                            retrofit2.Response.error<Any>(response.code, "".toResponseBody())
                        )
                    )
                )
                return
            }
            val body = response.body!!
            val buf_size = body.contentLength()
            "Body length: $buf_size"
            val body_source = body.source()
            // the raw body is buffered first and decompressed below when gzip-encoded
            val b = ArrayList<Byte>()
            try {
                // Bytes are copied one at a time until the source is exhausted; an exception stops
                // the loop and keeps whatever was read so far.
                while (!body_source.exhausted() && body_source.isOpen) {
                    b.add(body_source.readByte())
                }
            } catch (e: Exception) {
            }
            "Buf Size = ${b.size}"

            val jsonb: ByteArrayInputStream = ByteArrayInputStream(b.toByteArray())
            var inr: InputStreamReader? = null
            try {
                // The header check ignores case, so "GZIP" also matches; a missing header compares
                // as false and the bytes are read as plain text.
                inr = if ("gzip".equals(response.header("Content-Encoding"), true)) {
                    // The GZIPInputStream constructor reads the gzip header at once, so a body
                    // that is not really gzip throws an IOException that is caught below.
                    InputStreamReader(GZIPInputStream(jsonb))
                } else {
                    InputStreamReader(jsonb)
                }
                // Gson returns null for empty input, and the safe call then yields null, just as a
                // missing data field does.
                val jsonRt = Gson().fromJson<FundsAvailableDataResponse>(
                    inr,
                    FundsAvailableDataResponse::class.java
                )?.data
                // A null result or a missing data list both end as a Failure with a
                // JsonSyntaxException and no response.
                if (jsonRt == null) {
                    continuation.resumeWith(
                        Result.success(
                            XchiefApiContr.ApiResponse.Failure(null, JsonSyntaxException("Missing data in response"))
                        )
                    )
                    return
                }
                continuation.resumeWith(
                    Result.success(
                        XchiefApiContr.ApiResponse.Success(jsonRt.map { fund -> fund.toFund() })
                    )
                )
            } catch (e: IOException) {
                continuation.resumeWith(
                    Result.success(
                        XchiefApiContr.ApiResponse.Failure(null, e)
                    )
                )
            } catch (e: JsonIOException) {
                continuation.resumeWith(
                    Result.success(
                        XchiefApiContr.ApiResponse.Failure(null, e)
                    )
                )
            } catch (e: JsonSyntaxException) {
                continuation.resumeWith(
                    Result.success(
                        XchiefApiContr.ApiResponse.Failure(null, e)
                    )
                )
            } finally {
                // Closing the reader also closes the gzip and byte streams it wraps.
                inr?.close()
            }

        }
    }

    /**
     * Reached on connection errors or cancellation, when there is no HTTP response, so the Failure
     * carries only the exception.
     */
    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWith(
            Result.success(
                XchiefApiContr.ApiResponse.Failure(null, e)
            )
        )
    }

}
