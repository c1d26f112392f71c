package com.velnetro.broker.models.partnership

import com.velnetro.broker.ui.partnership.FinStatementViewModel

/** A line of the partner's financial statement, as the list shows it. */
typealias FinStatement = FinStatementViewModel.FinStatementUi
