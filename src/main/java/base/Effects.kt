package base

/** The same type as effects.Effects. */
typealias Effects = effects.Effects
