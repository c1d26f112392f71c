package htmltobbcode

/**
 * Turns a partner document into BBCode for the partner to paste on a forum, e.g. a payout of the financial
 * statement: a bold title and a link to the payout's HTML report, in the user's language.
 */
object HtmlToBBCode {

    sealed class Template {
        /** A payout of the financial statement, proven by its HTML report at [reportUrl]. */
        class Statement(val reportUrl: String = "") : Template()
    }

    @JvmStatic
    fun convert(template: Template, language: String?): String = when (template) {
        is Template.Statement -> {
            val title = if (language == "ru") "Выплата партнёрского вознаграждения" else "Partner commission payout"
            val link = if (language == "ru") "Отчёт о выплате" else "Payout report"
            if (template.reportUrl.isBlank()) "[b]$title[/b]"
            else "[b]$title[/b]\n[url=${template.reportUrl}]$link[/url]"
        }
    }
}
