package steps

/** The same enum as identitysteps.IdentityStep. */
typealias IdentityStep = identitysteps.IdentityStep
