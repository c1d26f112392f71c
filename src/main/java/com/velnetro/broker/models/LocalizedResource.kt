/*
 * Text entry identified by key and language, with every field defaulted.
 */
package com.velnetro.broker.models

data class LocalizedResource(
    val key: String = "",
    val value: String = "",
    val language: String = "",
)
