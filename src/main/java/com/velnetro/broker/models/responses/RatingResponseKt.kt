/*
 * Converts a rating record into the Rating model.
 */
package com.velnetro.broker.models.responses

import com.velnetro.broker.models.gwhale.Rating

/**
 * The arguments are passed by position, so their order must match Rating's parameters.
 */
fun RatingResponse.Data.toRating(): Rating = Rating(
    account,
    id,
    position,
    equity,
    oReturn,
    turnover)
