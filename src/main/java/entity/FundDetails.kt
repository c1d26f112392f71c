/*
 * Lets the entity package refer to the domain FundDetails type by its short name.
 */
package entity

typealias FundDetails = com.velnetro.broker.domain.entity.FundDetails
