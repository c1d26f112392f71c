/*
 * Holds one page of statement rows for the UI, with its paging counts.
 */
package com.velnetro.broker.models.partnership

import com.velnetro.broker.ui.partnership.FinStatementViewModel

class FinStatementPage(
    val finStatements: List<FinStatementViewModel.FinStatementUi>,
    val current: Int,
    val pages: Int,
    val total: Int
)
