// Stand-in for the identity SDK's liveness result (absent from the tree), with the state OtherLifecycleEventsActivity posts.
package com.gallaza.gallazaSdk.liveness.idcheck.presentation.models

sealed class LivenessResult {
    object Processing : LivenessResult()
}
