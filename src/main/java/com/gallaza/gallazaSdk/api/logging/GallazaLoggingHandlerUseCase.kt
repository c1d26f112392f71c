package com.gallaza.gallazaSdk.api.logging

interface GallazaLoggingHandlerUseCase {
    /**
     * @param event name of the event
     * @param message event details
     * @param token token associated with the event
     */
    fun logEvent(
        event: String?,
        message: String?,
        token: String?
    )
}
