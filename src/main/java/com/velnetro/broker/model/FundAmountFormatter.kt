package com.velnetro.broker.model

/** The investment lists' formatter (profitability and status texts). */
typealias FundAmountFormatter = formatting.FundAmountFormatter
