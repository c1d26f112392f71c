package links

/** Builds the address of a page of the broker's site for the user's language (see SupportLinks). */
object UrlTransformer {

    sealed class Options(internal val topic: SupportLinks.Topic) {
        /** The rules of the welcome bonus offered on the deposit form. */
        class Rules : Options(SupportLinks.Topic.WelcomeBonus())
    }

    /**
     * The language is passed on unchanged to SupportLinks.build, so only "id" gives the Indonesian
     * site.
     */
    @JvmStatic
    fun transform(options: Options, language: String?): String = SupportLinks.build(options.topic, language)
}
