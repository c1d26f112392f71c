/*
 * Declares an internal class whose only member is an empty companion object.
 */
package com.gallaza.gallazaSdk.core.utils

internal class DeviceType {
    companion object
}
