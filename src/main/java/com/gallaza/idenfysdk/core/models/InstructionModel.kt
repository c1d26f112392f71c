/*
 * Holds an instruction's optional video, title and text, each nullable, as Gson-exposed
 * properties.
 */
package com.gallaza.idenfysdk.core.models

import com.google.gson.annotations.Expose

class InstructionModel(
    @Expose
    var video: Int?,

    @Expose
    var instructionTitle: String?,

    @Expose
    var instructionText: String?
)
