/*
 * Groups a TicketX with its CommentX list; the list and each element may be null.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class DataDetails(
    @SerializedName("comments")
    val comments: List<CommentX?>?,
    @SerializedName("ticket")
    val ticket: TicketX?
)
