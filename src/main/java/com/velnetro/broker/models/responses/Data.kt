/*
 * A Data built in Kotlin defaults deposit to an empty Deposit.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class Data(
    val deposit: Deposit? = Deposit()
)
