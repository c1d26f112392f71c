package language

/** A language of the language list: its code (e.g. "en", or the device's for "System") and the name shown. */
data class LanguageItem(val code: String, val name: String)
