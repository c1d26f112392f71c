package com.velnetro.broker.data.web

internal object ControllerZSupplier : () -> AuxiliaryApi {
    override fun invoke(): AuxiliaryApi = APIController.getAuxiliaryApi()
}
