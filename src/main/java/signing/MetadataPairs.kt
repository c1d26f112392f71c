package signing

// Formats one metadata pair of a request's signing extras: "prefix/key#value", or "prefix/key" when there is no value
internal object MetadataPairs {
    fun format(prefix: String, key: String, value: String?): String =
        if (value == null) "$prefix/$key" else "$prefix/$key#$value"
}
