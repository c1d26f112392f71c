/*
 * Pairs a service id with a version and counts two as equal when both match. toString passes
 * MetadataPairs.format the prefix api, the id lowercased under Locale.ROOT with spaces turned into
 * hyphens, and the version.
 */
package signing

import java.util.Locale

class ServiceVersion(
    serviceId: String,
    val version: String
) {
    private val serviceId = serviceId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceVersion) return false

        if (serviceId != other.serviceId) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        var result = serviceId.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    override fun toString(): String {
        return MetadataPairs.format("api", serviceId.replace(" ", "-", false).lowercase(Locale.ROOT), version)
    }
}
