/*
 * Read-only account snapshot with no constructor arguments and no setters. Its fields are filled
 * only by reflective parsing, and unset ones stay 0, false or null. Unlike AccountModel it carries
 * balance, currency, decimals and id itself rather than inheriting them.
 */
package com.velnetro.broker.models;

public class AccountReviewModel {

    /**
     * Balance and credit are kept as strings, so they must be parsed before any arithmetic.
     */
    private String balance;
    private String credit;
    private String currency;

    private int decimals;
    private int id;
    private String group;
    private boolean isCent;

    private int leverage;
    /**
     * Both flags are prohibitions: true means transfer or withdrawal is blocked.
     */
    private boolean notTransferable, notWithdrawable;
    private int number;
    private String platform;
    private int type;
    private int user;
    private boolean specialExchangeRate;
    private boolean leverageChangeLock;
    private boolean archived;
    /**
     * Kept as a long; there is no setter, so it only changes through parsing.
     */
    private long opened;

    // region Getters

    public String getBalance() {
        return balance;
    }

    public String getCredit() {
        return credit;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDecimals() {
        return decimals;
    }

    public int getId() {
        return id;
    }

    public int getLeverage() {
        return leverage;
    }

    public int getNumber() {
        return number;
    }

    public String getPlatform() {
        return platform;
    }

    public int getType() {
        return type;
    }

    public String getGroup() {
        return group;
    }

    public int getUser() {
        return user;
    }

    public boolean isCent() {
        return isCent;
    }

    public boolean isNotTransferable() {
        return notTransferable;
    }

    public boolean isNotWithdrawable() {
        return notWithdrawable;
    }

    public boolean isSpecialExchangeRate() {
        return specialExchangeRate;
    }

    public boolean isLeverageChangeLock() {
        return leverageChangeLock;
    }

    public boolean isArchived() {
        return archived;
    }

    public long getOpened() {
        return opened;
    }

    // endregion

}
