/*
 * Steps a verification flow may include; each jsonName spells its constant's name, so name and
 * jsonName give the same text.
 */
package com.gallaza.idenfysdk.core.models.documentTypeData

enum class Step(
    val jsonName: String
) {
    FRONT("FRONT"),
    BACK("BACK"),
    FACE("FACE"),
    LIVENESS("LIVENESS"),
    PASSPORT_COVER("PASSPORT_COVER"),
    UTILITY_BILL("UTILITY_BILL"),
    SECOND_UTILITY_BILL("SECOND_UTILITY_BILL"),
    NFC("NFC"),
    URJANET("URJANET");

}
