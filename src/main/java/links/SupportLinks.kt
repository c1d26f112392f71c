package links

/** Links to the broker's public site in the user's language ("id": the Indonesian site). */
object SupportLinks {

    /**
     * Paths are relative and have no leading slash, because siteUrl already ends with one.
     */
    sealed class Topic(val path: String) {
        /** The client agreement. */
        class Agreement : Topic("files/documents/client_agreement_en.pdf")

        /** The welcome bonus rules. */
        class WelcomeBonus : Topic("services/welcome-bonus/")
    }

    /**
     * Only "id" selects the Indonesian site. Null or any other code gets the main site.
     */
    @JvmStatic
    fun siteUrl(language: String?): String =
        if (language == "id") "https://id.broker.example/" else "https://www.broker.example/"

    @JvmStatic
    fun build(topic: Topic, language: String?): String = siteUrl(language) + topic.path
}
