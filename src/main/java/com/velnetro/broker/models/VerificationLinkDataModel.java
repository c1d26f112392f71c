/*
 * Declares an empty model with no fields or methods, so its instances carry no data.
 */
package com.velnetro.broker.models;

public class VerificationLinkDataModel {
}
