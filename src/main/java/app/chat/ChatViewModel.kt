/*
 * Drives a chat screen: UI events become text or photo sends through ChatRepository, and the
 * message list, send results and loading state are published as StateFlows. requestRalsaLia shows
 * a progress dialog and calls APIController.getRalsaLia; a successful body emits StartLoading and
 * starts a loop that calls loadMessages with the body's name and photo every 20 seconds.
 * loadMessages maps the fetched messages, inserts date headers built from the strings set by
 * applyLocalizedStrings, publishes the list and marks the first unread incoming message read.
 * applyLocalizedStrings should run before the first load, because headers read todayStr and
 * yesterdayStr at insertion time.
 */
package app.chat

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velnetro.broker.R
import com.velnetro.broker.data.web.APIController
import com.velnetro.broker.data.web.ApiConfig
import com.velnetro.broker.data.web.ChatRepository
import com.velnetro.broker.models.ChatMessage
import com.velnetro.broker.models.responses.GetRalsaLiaResponse
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.DialogUtils
import com.velnetro.broker.utils.UnreadStatusStore

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import java.io.File

class ChatViewModel : ViewModel() {

    companion object

    // -------------------------
    // Events and loading states
    // -------------------------
    sealed interface ChatEvent {
        @JvmInline value class SentMessage(val message: String) : ChatEvent
        /**
         * Carries the image Uri and its caption as one Pair, and the accessors below read its two
         * halves.
         */
        @JvmInline value class SentMessagePhoto(val data: Pair<Uri, String>) : ChatEvent {
            val caption: String get() = data.second
            val uri: Uri get() = data.first
        }
    }

    sealed class LoadingState {
        data object StartLoading : LoadingState()
        data object StopLoading : LoadingState()
    }

    // -------------------------
    // StateFlows
    // -------------------------
    private val _sendResultFlow = MutableStateFlow<Boolean?>(null)
    /**
     * Stays null until a send finishes, then holds the response's success flag, or false when the
     * request did not succeed.
     */
    val sendResultFlow: StateFlow<Boolean?> = _sendResultFlow.asStateFlow()

    private val _pendingMessagesFlow = MutableStateFlow<ArrayList<ChatMessage>>(arrayListOf())
    private val pendingMessagesFlow: StateFlow<ArrayList<ChatMessage>> = _pendingMessagesFlow.asStateFlow()

    private val _messagesFlow = MutableStateFlow<List<ChatMessage>>(arrayListOf())
    val messagesFlow: StateFlow<List<ChatMessage>> = _messagesFlow.asStateFlow()

    private val _photoSendResultFlow = MutableStateFlow<Boolean?>(null)
    private val photoSendResultFlow: StateFlow<Boolean?> = _photoSendResultFlow.asStateFlow()

    /**
     * Starts at StopLoading, and only the success branch of fetchRalsaLia switches it to
     * StartLoading.
     */
    private val loadingStateFlow = MutableStateFlow<LoadingState>(LoadingState.StopLoading)
    val loadingState = loadingStateFlow.asStateFlow()

    private var todayStr = ""
    private var yesterdayStr = ""

    // -------------------------
    // Public API
    // -------------------------
    fun handleEvent(event: ChatEvent, context: Context) {
        // Each event runs in viewModelScope, and only the photo path needs the context, for its
        // content resolver and cache directory.
        when (event) {
            is ChatEvent.SentMessage -> viewModelScope.launch { sendText(event.message) }
            is ChatEvent.SentMessagePhoto -> viewModelScope.launch { sendPhoto(event.caption, event.uri, context) }
        }
    }

    fun requestRalsaLia(context: Context, rootView: View) {
        fetchRalsaLia(context, rootView)
    }

    /**
     * Keys missing from the map fall back to the English words.
     */
    fun applyLocalizedStrings(stringsFromJson: Map<String, String>) {
        todayStr = stringsFromJson["Today"] ?: "Today"
        yesterdayStr = stringsFromJson["YESTERDAY"] ?: "Yesterday"
    }

    // -------------------------
    // Internal
    // -------------------------
    private fun loadMessages(name: String, avatar: String) {
        viewModelScope.launch {
            when (val resp = ChatRepository.fetchMessages()) {
                is ChatRepository.ApiResponse.Success -> {
                    val list = resp.value.messages
                    val models = mapMessages(list, name, avatar).toMutableList()

                    // Insert a date header wherever the day changes and after the last message
                    val it = models.listIterator()
                    while (it.hasNext()) {
                        val curr = it.next()
                        if (!it.hasNext()) {
                            it.add(curr.timeStamp.lastMessageTime(todayStr, yesterdayStr))
                            break
                        }
                        val next = it.next()
                        // Pairing dayOfYear with year keeps the same calendar day in different
                        // years apart.
                        val currKey = curr.timeStamp.dayOfYear to curr.timeStamp.year
                        val nextKey = next.timeStamp.dayOfYear to next.timeStamp.year
                        if (currKey != nextKey) {
                            // Stepping back leaves `next` to be read again as the next `curr`, and
                            // add() places the header just before it.
                            it.previous()
                            it.add(curr.timeStamp.lastMessageTime(todayStr, yesterdayStr))
                        } else {
                            it.previous()
                        }
                    }

                    // The whole list is replaced on every poll, headers included.
                    _messagesFlow.update { models }
                    loadingStateFlow.emit(LoadingState.StopLoading)

                    // Only the first unread message with direction "in" is sent to markRead, and
                    // the unread flag is cleared only when its id converts to an Int.
                    val unreadIn = list?.firstOrNull { it.read == false && it.direction == "in" }
                    unreadIn?.id?.toInt()?.let { id ->
                        ChatRepository.markRead(id)
                        UnreadStatusStore.setHasUnread(false)
                    }
                }
                else -> {
                    // Any non-success response empties the list and stops the loading state.
                    loadingStateFlow.emit(LoadingState.StopLoading)
                    _messagesFlow.emit(arrayListOf())
                }
            }
        }
    }
    private fun sendPhoto(caption: String, uri: Uri, context: Context) {
        val resolver = context.contentResolver
        // When the Uri cannot be opened, the send is dropped and no result is emitted.
        val tempFile = copyToTempFile(resolver, uri, context) ?: return

        val mediaType = "image/*".toMediaTypeOrNull()
        val requestBody = tempFile.asRequestBody(mediaType)
        // The image is sent as multipart form field "file" under the temp file's name.
        val filePart = MultipartBody.Part.createFormData("file", tempFile.name, requestBody)

        viewModelScope.launch {
            when (val resp = ChatRepository.sendPhotoMessage(caption, filePart)) {
                is ChatRepository.ApiResponse.Success -> _photoSendResultFlow.update { resp.value.data?.success }
                else -> _sendResultFlow.emit(false)
            }
        }
    }

    private fun sendText(text: String) {
        viewModelScope.launch {
            when (val resp = ChatRepository.sendMessage(text)) {
                is ChatRepository.ApiResponse.Success -> _sendResultFlow.update { resp.value.data?.success }
                else -> _sendResultFlow.emit(false)
            }
        }
    }

    /**
     * Copies the content behind the Uri into a ".jpg" temp file in the app cache, so it can be
     * uploaded as a file-backed request body.
     */
    private fun copyToTempFile(resolver: ContentResolver, uri: Uri, context: Context): File? {
        val input = resolver.openInputStream(uri) ?: return null
        val temp = File.createTempFile("temp", ".jpg", context.cacheDir)
        temp.outputStream().use { output -> input.copyTo(output) }
        return temp
    }

    private fun fetchRalsaLia(context: Context, rootView: View) {
        DialogUtils.showDefaultProgress(context)

        APIController.getRalsaLia(ApiConfig.getManagersUrl(), object :
            Callback<GetRalsaLiaResponse> {

            override fun onFailure(call: Call<GetRalsaLiaResponse>, t: Throwable) {
                DialogUtils.dismissAllDialogs()
                DialogUtils.showSnackbar(rootView, context.getString(R.string.problem_connection))
            }

            override fun onResponse(
                call: Call<GetRalsaLiaResponse>,
                response: Response<GetRalsaLiaResponse>
            ) {
                // Status 418 is handled as an expired session: dialogs are dismissed and AppUtils
                // takes over, with no snackbar.
                if (response.code() == 418) {
                    DialogUtils.dismissAllDialogs()
                    AppUtils.handleSessionExpired(context)
                    return
                }
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        // The loop runs until viewModelScope is cancelled when the ViewModel is
                        // cleared, and each pass starts its own loadMessages coroutine, then waits
                        // 20 seconds.
                        viewModelScope.launch {
                            loadingStateFlow.emit(LoadingState.StartLoading)
                            while (true) {
                                loadMessages(body.name, body.photo)
                                delay(20_000L)
                            }
                        }
                    }
                } else {
                    // Any other unsuccessful status gets the same connection snackbar as a network
                    // failure.
                    DialogUtils.dismissAllDialogs()
                    DialogUtils.showSnackbar(rootView, context.getString(R.string.problem_connection))
                }
            }
        })
    }
}
