package interfaces

/** The same type as effects.Effects. */
typealias Effects = effects.Effects
