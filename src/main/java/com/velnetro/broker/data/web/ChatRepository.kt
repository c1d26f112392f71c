package com.velnetro.broker.data.web

import app.chat.AllMessages
import com.velnetro.broker.models.SendMessageResponse
import java.io.IOException
import okhttp3.MultipartBody

/**
 * The personal manager's live chat over the broker's openlines endpoints (GET openlines/lk, POST openlines/lk/send
 * as a form or multipart with a photo, POST openlines/lk/mark/{id}), through XchiefApiContr.
 */
object ChatRepository {

    sealed class ApiResponse<out T> {
        class Success<out T>(val value: T) : ApiResponse<T>()
        class Failure(val error: XchiefApiContr.ApiError) : ApiResponse<Nothing>()
    }

    suspend fun fetchMessages(): ApiResponse<AllMessages> = call { XchiefApiContr.fetchOpenlinesMessages() }

    suspend fun markRead(messageId: Int): ApiResponse<Unit> = call { XchiefApiContr.markOpenlinesMessage(messageId) }

    suspend fun sendMessage(message: String): ApiResponse<SendMessageResponse> =
        call { XchiefApiContr.sendOpenlinesMessage(message) }

    suspend fun sendPhotoMessage(message: String, file: MultipartBody.Part): ApiResponse<SendMessageResponse> =
        call { XchiefApiContr.sendMessageWithAttachment(message, file) }

    // A network failure (no answer) becomes a Failure as well, so that the chat's polling goes on
    private suspend fun <T> call(request: suspend () -> XchiefApiContr.ApiResponse<T?>): ApiResponse<T> {
        val response = try {
            request()
        } catch (e: IOException) {
            XchiefApiContr.ApiResponse.Failure(null, e)
        }
        return when (response) {
            is XchiefApiContr.ApiResponse.Success -> response.value?.let { ApiResponse.Success(it) }
                ?: ApiResponse.Failure(XchiefApiContr.ApiError.Text(null))
            is XchiefApiContr.ApiResponse.Failure -> ApiResponse.Failure(XchiefApiContr.mapError(response))
        }
    }
}
