/*
 * Holds an image's Uri together with its name as one immutable value.
 */
package com.velnetro.broker.models

import android.net.Uri

data class ImageDetail(
    val imageUri: Uri,
    val imageName: String
)
