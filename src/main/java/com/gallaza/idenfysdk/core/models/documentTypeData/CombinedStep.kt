/*
 * Names one step of a flow, either Basic with only a name or Additional with its texts and
 * settings maps. Because the class is sealed, a when over it covers both.
 */
package com.gallaza.idenfysdk.core.models.documentTypeData

sealed class CombinedStep(
    var name: String
) {
    class Basic(name: String) : CombinedStep(name)

    class Additional(
        name: String,
        var texts: Map<String, Map<String, String>>,
        var settings: Map<String, Boolean>
    ) : CombinedStep(name)
}
