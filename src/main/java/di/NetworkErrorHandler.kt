package di

/** The same class as errors.NetworkErrorHandler. */
typealias NetworkErrorHandler = errors.NetworkErrorHandler
