/*
 * Lets the funds package refer to the domain FundDetails type by its short name.
 */
package funds

typealias FundDetails = com.velnetro.broker.domain.entity.FundDetails
