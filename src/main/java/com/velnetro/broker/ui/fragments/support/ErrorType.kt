package com.velnetro.broker.ui.fragments.support

/** Why a support action failed: the messenger app is not installed, or there is no internet. */
enum class ErrorType {
    /**
     * Sent together with SupportViewModel.missingMessenger, which is set just before it.
     */
    PkgNotInstall,
    /**
     * Also sent when the contacts call fails or answers without data.
     */
    NoInternet
}
