package inject

/** The same type as dagger.Lazy: the injected handler, e.g. NetworkErrorHandler<EffectHandler>, created on its first get(). */
typealias NetworkErrorHandler<T> = dagger.Lazy<T>
