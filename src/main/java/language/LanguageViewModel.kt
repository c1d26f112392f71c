package language

/** The language screen's ViewModel; the same class as SelectLangVM. */
typealias LanguageViewModel = com.velnetro.broker.ui.activities.lang.SelectLangVM
