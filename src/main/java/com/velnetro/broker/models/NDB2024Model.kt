/*
 * Copies NDB2024Model properties into a WelcomeBonusModel positionally, so their order must match
 * its constructor.
 */
package com.velnetro.broker.models

fun NDB2024Model.toWBModel() = WelcomeBonusModel(
    id, displayId, accountNumber, accountType, accountId, chargeDate, amountInUsd, formattedAmountInUsd, amount,
    formattedAmount, currency, ve, formatVE, currentTurnover,
    formattedCurrentTurnover, status, statusText, expired, comment, bonusType
)
