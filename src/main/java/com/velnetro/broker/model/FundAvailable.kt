/*
 * Makes FundAvailable here the same type as in data.model.
 */
package com.velnetro.broker.model

typealias FundAvailable = com.velnetro.broker.data.model.FundAvailable
