package com.velnetro.broker.models.responses

/** A fund of the list of available funds (funds/list/available). */
typealias Fund = com.velnetro.broker.data.model.FundAvailable
