package app.storage

/** Keeps small values across runs of the app, e.g. the identity verification state ("Vrf_State"). */
interface PersistentStorage {
    fun save(key: String, value: String)

    /** The value kept under [key], or null. */
    fun read(key: String): String?
}
