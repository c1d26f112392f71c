/*
 * Converts a partner bind history record into MyPartnerVM.PartnerItem, passing five fields by
 * position in constructor order.
 */
package com.velnetro.broker.models.responses

import com.velnetro.broker.ui.partnership.MyPartnerVM

fun PartnerBindHistoryResponse.Data.toPartner() = MyPartnerVM.PartnerItem(
    id, requestDate, partnerCode, requestStatus, comment
)
