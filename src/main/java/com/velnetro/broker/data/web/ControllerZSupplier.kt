/*
 * Function object that fetches a BrokerWebApi from APIController.getAuxiliaryApi() on each call.
 */
package com.velnetro.broker.data.web

internal object ControllerZSupplier : () -> BrokerWebApi {
    override fun invoke(): BrokerWebApi = APIController.getAuxiliaryApi()
}
