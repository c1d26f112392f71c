/*
 * Joins a map of extras into one space-separated string. Each entry goes to MetadataPairs.format
 * under md, and a value of true in any letter case is passed as null.
 */
package signing

object RequestSigning {
    fun checkExtras(extras: Map<String, String>): Map<String, String> {
        return extras
    }

    fun joinExtras(extras: Map<String, String>): String {
        return extras.entries.joinToString(" ", transform = ExtraEntryFormatter::formatEntry)
    }

    private object ExtraEntryFormatter {
        fun formatEntry(entry: Map.Entry<String, String>): CharSequence {
            val key = entry.key
            val value = entry.value
            // A "true" value is written as the bare key
            return MetadataPairs.format("md", key, if (value.equals("true", ignoreCase = true)) null else value)
        }
    }
}
