package v3

/** The same class as language.LanguageItem. */
typealias LanguageItem = language.LanguageItem
