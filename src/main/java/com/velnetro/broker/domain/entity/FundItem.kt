package com.velnetro.broker.domain.entity

/** The fund the investment screens work on; its details are kept once loaded. */
class FundItem {
    var details: FundDetails? = null
}
