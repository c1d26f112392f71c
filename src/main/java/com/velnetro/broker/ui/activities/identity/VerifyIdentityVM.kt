/*
 * Holds at most one pending photo task: the first task from the use case's events flow is kept in
 * state and cleared only when the user confirms, while every incoming task is mapped to a camera
 * command. Captured bitmaps are written to the task's path on an IO coroutine, and a preview
 * command is posted at once, without waiting for the write to finish. Ready events from the use
 * case's state flow are forwarded to the events LiveData.
 */
package com.velnetro.broker.ui.activities.identity

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.domain.Event
import app.verify.storage.IdentityState as PhotoTask
import com.velnetro.broker.domain.usecase.verify.UserVerifyUseCase
import com.velnetro.broker.utils.CoroutineDispatchers
import fcfiles.FileStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import steps.IdentityStep

/**
 * Takes photo tasks from the verification use case, saves captured photos
 * and sends camera commands and events to the UI.
 */
class VerifyIdentityVM constructor(
    private val ucUserVerify: UserVerifyUseCase,
    private val fcFiles: FileStore,
    private val corDispatchers: CoroutineDispatchers,
) : ViewModel() {
    /**
     * Current task; doTask sets it only when it is null, so later tasks don't replace it until
     * handleConfirmation clears it.
     */
    private var state: PhotoTask? = null

    private val uiStateData = MutableLiveData<CamCommand>()
    val commands: LiveData<CamCommand>
        get() = uiStateData

    private val eventsData = MutableLiveData<Event>()
    val events: LiveData<Event>
        get() = eventsData

    init {
        viewModelScope.launch {
            ucUserVerify.events().collect { newState ->
                doTask(newState)
            }
        }
        viewModelScope.launch {
            ucUserVerify.state.collect { event ->
                eventHandler(event)
            }
        }
    }

    /**
     * Routes camera events; FileSavedEvent posts a preview only when a task is held, and error or
     * other events change neither state nor LiveData.
     */
    fun emit(ev: CameraEvent) {
        when (ev) {
            is CameraEvent.PhotoCapturedEvent -> handlePhotoCaptured(ev)
            is CameraEvent.ConfirmationEvent -> handleConfirmation(ev)
            is CameraEvent.ErrorEvent -> "Camera error event: $ev"
            is CameraEvent.FileSavedEvent -> state?.run { uiStateData.value = CamCommand.PreviewCommand(state!!.type) }
            else -> "Unprocessed cameraEvent: $ev"
        }
    }

    private fun handlePhotoCaptured(ev: CameraEvent.PhotoCapturedEvent) {
        if (state != null) {
            val target = state!!
            CoroutineScope(corDispatchers.io).launch {
                fcFiles.saveBmp(ev.bitmap, target.path)
            }
            uiStateData.value = CamCommand.PreviewCommand(state!!.type)
        }
    }

    private fun handleConfirmation(ev: CameraEvent.ConfirmationEvent) {
        if (state != null) {
            if (ev.confirmed) {
                val ns = state!!
                // Cleared before onFileSaved is called, so doTask can take the next task as the
                // new state.
                state = null
                ucUserVerify.onFileSaved(ns)
            } else {
                "retake items: ${state?.type}"
                // On a declined photo, the current task is mapped back to its capture command so
                // the user can retake it.
                uiStateData.value = IdentityUiStateMapper.toUiState(state!!)
            }
        }
    }

    private fun doTask(newState: PhotoTask) {
        if (state == null) {
            state = newState
        }
        // The posted command always reflects newState, even when a different, earlier task is
        // still held in state.
        uiStateData.value = IdentityUiStateMapper.toUiState(newState)
    }

    private fun eventHandler(event: Event) {
        if (event is Event.ReadyEvent) {
            eventsData.value = event
        }
    }

    /**
     * Commands sent to the camera screen.
     */
    sealed class CamCommand {
        class PreviewCommand(val step: IdentityStep, val bitmap: Bitmap? = null) : CamCommand()
        object DismissCommand : CamCommand()
        class SaveRequestCommand(val step: IdentityStep, val path: String) : CamCommand()
        class Video(val step: IdentityStep, val path: String) : CamCommand()
    }
}
