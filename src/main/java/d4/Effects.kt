package d4

/** The same type as effects.Effects. */
typealias Effects = effects.Effects

/** The same type as effects.NetworkErrorEffect. */
typealias NetworkErrorEffect = effects.NetworkErrorEffect
