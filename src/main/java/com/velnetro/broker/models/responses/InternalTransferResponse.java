/*
 * Declares nothing beyond the shared response base, giving internal transfer replies a type of
 * their own.
 */
package com.velnetro.broker.models.responses;

public class InternalTransferResponse extends ParentResponseModel {
}
