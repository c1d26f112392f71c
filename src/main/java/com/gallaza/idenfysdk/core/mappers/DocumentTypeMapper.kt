/*
 * Turns Gson-parsed document type DTOs into DocumentType models, with a default for every missing
 * field, so later code never sees nulls. Output order follows input order, and an empty list gives
 * an empty list.
 */
package com.gallaza.idenfysdk.core.mappers

import com.gallaza.idenfysdk.core.models.documentTypeData.AdditionalStep
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentType
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeDTO
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeEnum
import com.gallaza.idenfysdk.core.models.documentTypeData.Step

internal object DocumentTypeMapper {

    fun map(documentTypeDTOList: List<DocumentTypeDTO>): List<DocumentType> {
        val docTypesList = mutableListOf<DocumentType>()

        documentTypeDTOList.forEach { documentTypeDTO ->
            val additionTimeData = documentTypeDTO.additionalSteps ?: emptyMap()

            val mapNewData: Map<String, AdditionalStep> =
                mutableMapOf<String, AdditionalStep>().apply {
                    for ((key, value) in additionTimeData) {

                        // Each additional step keeps its key. Missing texts or settings become
                        // empty maps.
                        val texts = value.texts ?: emptyMap()
                        val settings = value.settings ?: emptyMap()

                        this[key] = AdditionalStep(texts, settings)
                    }
                }

            // For a DTO with every field null, the result is DocumentType(ID_CARD, [FRONT, BACK,
            // FACE] as jsonName strings, empty map).
            docTypesList.add(
                DocumentType(
                    documentTypeDTO.type ?: DocumentTypeEnum.ID_CARD,
                    documentTypeDTO.stepEnums ?: arrayListOf(
                        Step.FRONT.jsonName,
                        Step.BACK.jsonName,
                        Step.FACE.jsonName
                    ),
                    mapNewData
                )
            )
        }

        return docTypesList
    }
}
