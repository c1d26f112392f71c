package com.velnetro.broker.data.web

internal object ControllerNSupplier : () -> BrokerApi {
    override fun invoke(): BrokerApi = APIController.getBrokerApi()
}
