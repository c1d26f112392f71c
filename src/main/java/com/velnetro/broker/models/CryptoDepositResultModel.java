/*
 * Groups the confirmation entries of a crypto deposit, one PaymentConfirmationModel per detail,
 * behind read-only getters. It implements Serializable, so Java serialization throws
 * NotSerializableException if any non-null field holds a class that is not Serializable.
 */
package com.velnetro.broker.models;

import java.io.Serializable;

public class CryptoDepositResultModel implements Serializable {

    private PaymentConfirmationModel account;
    private PaymentConfirmationModel action;
    private PaymentConfirmationModel amount;
    private PaymentConfirmationModel bonus;
    /**
     * Kept apart from amount, so both the entered amount and the converted amount can be shown.
     */
    private PaymentConfirmationModel convertedAmount;
    private PaymentConfirmationModel credit;
    private PaymentConfirmationModel deposit;
    private PaymentConfirmationModel exchangeRate;
    private PaymentConfirmationModel method;
    private PaymentConfirmationModel wallet;
    /**
     * The field is called tag but its getter is getDestinationTag.
     */
    private PaymentConfirmationModel tag;

    public PaymentConfirmationModel getAccount() {
        return account;
    }

    public PaymentConfirmationModel getAction() {
        return action;
    }

    public PaymentConfirmationModel getAmount() {
        return amount;
    }

    public PaymentConfirmationModel getBonus() {
        return bonus;
    }

    public PaymentConfirmationModel getConvertedAmount() {
        return convertedAmount;
    }

    public PaymentConfirmationModel getCredit() {
        return credit;
    }

    public PaymentConfirmationModel getDeposit() {
        return deposit;
    }

    public PaymentConfirmationModel getExchangeRate() {
        return exchangeRate;
    }

    public PaymentConfirmationModel getMethod() {
        return method;
    }

    public PaymentConfirmationModel getWallet() {
        return wallet;
    }

    public PaymentConfirmationModel getDestinationTag() {
        return tag;
    }

}
