// Stand-in for the identity SDK's camera-permission result (absent from the tree): the outcomes that
// PermissionsDelegateUtil.handlePermissionResult returns.
package com.gallaza.gallazaSdk.sharedcamerasession.ui.model

sealed class PermissionResult {
    object Granted : PermissionResult()
    object Denied : PermissionResult()
    object DeniedPermanently : PermissionResult()
    object Cancelled : PermissionResult()
    object Ignored : PermissionResult()
}
