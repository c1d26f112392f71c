package effects

import com.velnetro.broker.data.web.XchiefApiContr

/**
 * A failed server request, as an effect for the screen: the screen hands it to its NetworkErrorHandler.
 * 401 gives [Unauthorized], 418 (session expired) gives [Teapot], 403 gives [Forbidden], any other error [Unknown];
 * [NoConnection] and [Generic] are raised by the ViewModels themselves.
 */
sealed class NetworkErrorEffect(val message: String? = null) : Effects {
    object Unauthorized : NetworkErrorEffect()
    object Teapot : NetworkErrorEffect()
    class Forbidden(message: String? = null) : NetworkErrorEffect(message)
    class Unknown(message: String? = null) : NetworkErrorEffect(message)
    class NoConnection : NetworkErrorEffect()
    class Generic(message: String? = null) : NetworkErrorEffect(message)

    companion object {
        @JvmStatic
        fun from(error: XchiefApiContr.ApiError): NetworkErrorEffect = when (error) {
            is XchiefApiContr.ApiError.Unauthorized -> Unauthorized
            is XchiefApiContr.ApiError.Code418 -> Teapot
            is XchiefApiContr.ApiError.Model -> Forbidden(error.message)
            is XchiefApiContr.ApiError.Text -> Unknown(error.message)
        }

        @JvmStatic
        fun create(error: XchiefApiContr.ApiError): NetworkErrorEffect = from(error)

        operator fun invoke(error: XchiefApiContr.ApiError): NetworkErrorEffect = from(error)
    }
}

/** The effect of a failed request (see [NetworkErrorEffect.from]). */
fun networkErrorEffectOf(error: XchiefApiContr.ApiError): NetworkErrorEffect = NetworkErrorEffect.from(error)

/** The effect of a failed request (see [NetworkErrorEffect.from]). */
fun networkErrorEffectFrom(error: XchiefApiContr.ApiError): NetworkErrorEffect = NetworkErrorEffect.from(error)

/** The effect of a failed request (see [NetworkErrorEffect.from]). */
fun toErrorEffect(error: XchiefApiContr.ApiError): NetworkErrorEffect = NetworkErrorEffect.from(error)

/** The effect that shows a failed request to the user (see [NetworkErrorEffect.from]). */
fun ShowNetworkError(error: XchiefApiContr.ApiError): NetworkErrorEffect = NetworkErrorEffect.from(error)

/** Maps a failed request to its effect (see [NetworkErrorEffect.from]). */
object NetworkErrorMapper {
    fun map(error: XchiefApiContr.ApiError): NetworkErrorEffect = NetworkErrorEffect.from(error)
}
