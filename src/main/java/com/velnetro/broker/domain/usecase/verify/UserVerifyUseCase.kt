package com.velnetro.broker.domain.usecase.verify

import app.verify.storage.IdentityState
import com.velnetro.broker.domain.Event
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The identity verification: hands out the next file to capture (document front, back, selfie video; IDLE when all
 * are there), takes each saved file, and tells when all are ready and sent for upload (implemented by VerifyRepository).
 */
interface UserVerifyUseCase {
    /** The next file to capture: its step and the path to write it to. */
    fun events(): SharedFlow<IdentityState>

    /** InitialStatus, then ReadyEvent once every file is captured, or an ErrorEvent. */
    val state: StateFlow<Event>

    /** The file of [file]'s step has been captured and confirmed. */
    fun onFileSaved(file: IdentityState?)
}
