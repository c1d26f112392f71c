package event

import com.velnetro.broker.data.web.XchiefApiContr
import effects.NetworkErrorEffect

/** The error event a screen's ViewModel emits for a failed request (see [NetworkErrorEffect.from]). */
fun errorEvent(error: XchiefApiContr.ApiError): NetworkErrorEffect = NetworkErrorEffect.from(error)
