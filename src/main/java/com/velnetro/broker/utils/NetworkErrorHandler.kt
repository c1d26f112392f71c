package com.velnetro.broker.utils

/** The same class as errors.NetworkErrorHandler. */
typealias NetworkErrorHandler = errors.NetworkErrorHandler
