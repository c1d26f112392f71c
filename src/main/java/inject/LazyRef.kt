package inject

/** The same type as dagger.Lazy: a dependency injected to be created on its first get(). */
typealias LazyRef<T> = dagger.Lazy<T>
