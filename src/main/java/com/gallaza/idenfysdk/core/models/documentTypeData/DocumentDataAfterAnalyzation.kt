/*
 * Holds a document type, its ordered identification step names and three processing ids, all
 * non-null, unlike its DTO.
 */
package com.gallaza.idenfysdk.core.models.documentTypeData

internal class DocumentDataAfterAnalyzation(
    val documentType: String,
    val identificationSteps: List<String>,
    val processingId: String,
    val frontProcessingId: String,
    val backProcessingId: String
)
