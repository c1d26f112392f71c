package app.verification

/** The same enum as identitysteps.IdentityStep. */
typealias IdentityStep = identitysteps.IdentityStep
