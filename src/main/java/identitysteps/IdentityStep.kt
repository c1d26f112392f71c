package identitysteps

/** The steps of the identity verification capture: document front, document back, selfie video; IDLE between them. */
enum class IdentityStep {
    DocFrontPhoto,
    DocBackPhoto,
    SelfVideo,
    IDLE
}
