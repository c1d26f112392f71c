/*
 * Function object that fetches a TranslationApi from APIController.getBrokerApi() on each call.
 */
package com.velnetro.broker.data.web

internal object ControllerNSupplier : () -> TranslationApi {
    override fun invoke(): TranslationApi = APIController.getBrokerApi()
}
