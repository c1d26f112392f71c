package errors

import android.app.Activity
import android.view.View
import com.velnetro.broker.R
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.DialogUtils
import effects.NetworkErrorEffect
import javax.inject.Inject

/**
 * Shows a [NetworkErrorEffect] on a screen: an expired or refused session (401, 418) asks the user to log in again,
 * a lost connection and the other errors show the server's message (or a default one) in a snackbar.
 * The other packages' NetworkErrorHandler names are this class.
 */
open class NetworkErrorHandler @Inject constructor() {

    open fun handle(activity: Activity, effect: NetworkErrorEffect) {
        DialogUtils.dismissAllDialogs()
        val root = activity.findViewById<View>(android.R.id.content)
        when (effect) {
            NetworkErrorEffect.Unauthorized, NetworkErrorEffect.Teapot -> AppUtils.handleSessionExpired(activity)
            is NetworkErrorEffect.NoConnection -> DialogUtils.showSnackbar(root, activity.getString(R.string.no_internet))
            else -> {
                val message = effect.message?.trim()
                DialogUtils.showSnackbar(
                    root,
                    if (message.isNullOrEmpty()) activity.getString(R.string.server_error) else message
                )
            }
        }
    }
}
