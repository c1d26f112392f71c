/*
 * Describes one document type with its ordered step names and its additional steps keyed by name,
 * serialized under the keys type, steps and additionalSteps. equals and hashCode use all three
 * fields, so equal content means equal objects that hash alike.
 */
package com.gallaza.idenfysdk.core.models.documentTypeData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DocumentType(
    @Expose
    @SerializedName("type")
    var type: DocumentTypeEnum,

    @Expose
    @SerializedName("steps")
    var stepEnums: List<String>,

    @Expose
    @SerializedName("additionalSteps")
    var additionalSteps: Map<String, AdditionalStep>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass never equals a DocumentType.
        if (javaClass != other?.javaClass) return false

        other as DocumentType

        if (type != other.type) return false
        // List equality depends on order, so [FRONT, BACK] differs from [BACK, FRONT].
        if (stepEnums != other.stepEnums) return false
        if (additionalSteps != other.additionalSteps) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + stepEnums.hashCode()
        result = 31 * result + additionalSteps.hashCode()
        return result
    }

}
