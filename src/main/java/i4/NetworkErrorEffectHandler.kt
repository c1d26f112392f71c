package i4

/** The same class as errors.NetworkErrorHandler. */
typealias NetworkErrorEffectHandler = errors.NetworkErrorHandler
