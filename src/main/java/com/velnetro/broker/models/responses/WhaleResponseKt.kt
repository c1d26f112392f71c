package com.velnetro.broker.models.responses

import com.velnetro.broker.models.gwhale.GoldWhale

/**
 * Copies eight of the fields into GoldWhale by position. The currency, type, equity, return and
 * status name are dropped.
 */
fun WhaleResponse.Data.toGoldWhale() = GoldWhale(
    id, account, startedAt, stoppedAt, position, turnover, status, comment
)
