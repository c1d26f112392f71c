/*
 * Languages the SDK accepts, each mapped to a two-letter lowercase language code string.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization

enum class GallazaLocaleEnum(val locale : String) {
    EN("en"),
    LT("lt"),
    BG("bg"),
    PL("pl"),
    RU("ru"),
    RO("ro"),
    LV("lv"),
    FR("fr"),
    IT("it"),
    DE("de"),
    ES("es"),
    SV("sv")
}
