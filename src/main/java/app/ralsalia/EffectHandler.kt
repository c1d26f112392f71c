package app.ralsalia

/** The same class as errors.NetworkErrorHandler: the activity's handler of network error effects. */
typealias EffectHandler = errors.NetworkErrorHandler
