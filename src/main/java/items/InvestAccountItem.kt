/*
 * Aliases the data-model InvestAccountItem so package items names it directly.
 */
package items

typealias InvestAccountItem = com.velnetro.broker.data.model.InvestAccountItem
