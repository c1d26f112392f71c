/*
 * Two-state marker for whether issuing-country selection was skipped.
 */
package com.gallaza.gallazaSdk.api.models

enum class IssuingCountrySkippedEnum {
    IssuingCountrySkipped,
    IssuingCountryNotSkipped
}
