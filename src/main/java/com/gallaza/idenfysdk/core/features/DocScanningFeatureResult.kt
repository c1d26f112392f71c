package com.gallaza.idenfysdk.core.features

import android.graphics.Bitmap
import org.json.JSONObject

/**
 * Data class that holds SDK feature scanning results.
 *
 * @property photo Photo of a document image.
 * @property templatesFieldsData [JSONObject] object holding all document fields information.
 * @property mrzFieldsData [JSONObject] object holding all mrz fields information and mrz strings.
 */
data class DocScanningFeatureResult(
    val photo: Bitmap,
    val templatesFieldsData: JSONObject?,
    val mrzFieldsData: JSONObject?
)
