/*
 * Enumerates two initialization methods, each carrying a string equal to its name.
 */
package com.gallaza.gallazaSdk.innersdkinitialization

internal enum class GallazaInitializationMethod(val gallazaInitializationMethod: String) {
    REGULAR("REGULAR"),
    WITH_MANUAL_RESULTS("WITH_MANUAL_RESULTS")
}
