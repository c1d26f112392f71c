/*
 * Pairs a verification step with the file path recorded for it.
 */
package app.verify.storage

import app.verification.IdentityStep

class IdentityState(
    val type: IdentityStep,
    var path: String,
)
