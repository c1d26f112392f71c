/*
 * Adds nothing; only the inherited responseCode is read.
 */
package com.velnetro.broker.models.responses;

public class UpdateProfileResponse extends ParentResponseModel {
}
