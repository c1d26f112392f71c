/*
 * Tracks a liveness ID check as not started, started, or finished.
 */
package com.gallaza.gallazaSdk.liveness.idcheck.domain.usecases

internal enum class LivenessIdCheckStatus {
    NOT_STARTED,
    STARTED,
    FINISHED,
}
