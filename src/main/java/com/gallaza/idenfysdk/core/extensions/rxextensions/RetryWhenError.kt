package com.gallaza.idenfysdk.core.extensions.rxextensions

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import retrofit2.HttpException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.ConnectionPendingException
import java.util.concurrent.TimeUnit

/**
 * Extension function for RXJava2 [Observable] that retries request again if fails.
 *
 * @param retryCount The number of allowed retries.
 * @param delayInSeconds The delay between each request retry time.
 * @param s3API Indicates whether it's an S3 API call.
 * @return [Observable] instance with retry mechanism.
 */
fun <T> Observable<T>.retryWhenError(retryCount: Int, delayInSeconds: Long, s3API: Boolean): Observable<T> =
    retryWhen { errors ->
        errors.zipWith(Observable.range(1, retryCount),
            BiFunction { error: Throwable, retries: Int -> Pair(error, retries) })
            .flatMap { eventAndErrorRange ->
                if (eventAndErrorRange.second < retryCount && validateResponseStatus(
                        eventAndErrorRange.first, s3API
                    )
                ) Observable.timer(delayInSeconds, TimeUnit.SECONDS)
                else Observable.error(eventAndErrorRange.first)
            }
    }

/**
 * Extension function for RXJava2 [Single] that retries request again if fails.
 *
 * @param retryCount The number of allowed retries.
 * @param delayInSeconds The delay between each request retry time.
 * @param s3API Indicates whether it's an S3 API call.
 * @return [Single] instance with retry mechanism.
 */
fun <T> Single<T>.retryWhenError(retryCount: Int, delayInSeconds: Long, s3API: Boolean): Single<T> =
    retryWhen { errors ->
        errors.zipWith(Flowable.range(1, retryCount),
            BiFunction { error: Throwable, retries: Int -> Pair(error, retries) })
            .flatMap { eventAndErrorRange ->
                if (eventAndErrorRange.second < retryCount && validateResponseStatus(
                        eventAndErrorRange.first, s3API
                    )
                ) Flowable.timer(delayInSeconds, TimeUnit.SECONDS)
                else Flowable.error(eventAndErrorRange.first)
            }
    }

/**
 * Finds out if the response is suitable to make another attempt to fetch response data from the backend.
 *
 * @param response Throwable object.
 * @param isS3Response Indicates, whether it's an S3 API response.
 * @return Boolean value whether response satisfy criteria for repeat request.
 */
private fun validateResponseStatus(response: Throwable, isS3Response: Boolean): Boolean {
    if (isS3Response) return true
    if (response is ConnectException) return true
    if (response is ConnectionPendingException) return true
    if (response is UnknownHostException) return true
    if (response is SocketTimeoutException) return true
    if (response is HttpException) {
        try {
            val responseCode: Int = response.code()
            // Server errors are retried, except 501 (not implemented)
            return responseCode == 0 || responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT
                    || responseCode == 429 || responseCode != HttpURLConnection.HTTP_NOT_IMPLEMENTED
                    && responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR
        } catch (ignored: Exception) {
        }
    }
    return false
}
