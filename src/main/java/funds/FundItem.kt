/*
 * Lets the funds package refer to the domain FundItem type by its short name.
 */
package funds

typealias FundItem = com.velnetro.broker.domain.entity.FundItem
