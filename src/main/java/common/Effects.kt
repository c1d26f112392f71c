package common

import com.velnetro.broker.data.web.XchiefApiContr

/** The same type as effects.Effects. */
typealias Effects = effects.Effects

/** The same type as effects.NetworkErrorEffect. */
typealias NetworkErrorEffect = effects.NetworkErrorEffect

/** The same type as com.velnetro.broker.interfaces.ResultCallback. */
typealias ResultCallback = com.velnetro.broker.interfaces.ResultCallback

/** The effect that shows this failed request to the user (see effects.NetworkErrorEffect.from). */
fun XchiefApiContr.ApiError.toNetworkEffect(): effects.NetworkErrorEffect = effects.NetworkErrorEffect.from(this)
