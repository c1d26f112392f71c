package com.velnetro.broker.interfaces

/** The screens' name for the ViewModel effects; the same type as effects.Effects. */
typealias Effects = effects.Effects

/** The screens' name for a network error effect; the same type as effects.NetworkErrorEffect. */
typealias NetworkErrorEffect = effects.NetworkErrorEffect
