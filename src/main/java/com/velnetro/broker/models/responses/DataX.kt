/*
 * Same shape as DataDetails, but holds Ticket and Comment rather than TicketX and CommentX.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class DataX(
    @SerializedName("comments")
    val comments: List<Comment?>?,
    @SerializedName("ticket")
    val ticket: Ticket?
)
