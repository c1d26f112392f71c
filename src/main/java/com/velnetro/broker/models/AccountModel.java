/*
 * Holds one trading account's settings and restriction flags, adding to the balance, currency,
 * decimals and id that toString reads from AccountParentModel. Most fields have a getter and a
 * setter. notTradeCredits, isFund, canChangeSwap and isSwapEnabled have no setter, so they stay
 * false unless reflective parsing or a subclass sets them. The boolean flags default to false, the
 * numbers to 0 and the strings to null until filled.
 */
package com.velnetro.broker.models;

@SuppressWarnings("UnusedDeclaration")
public class AccountModel extends AccountParentModel {

    private String platform;
    /**
     * Credit is kept as a String, so any arithmetic on it needs parsing first.
     */
    private String credit;
    private String group;
    private String typeName;
    private int leverage;
    private int number;
    private int type;
    /**
     * Each flag is a prohibition: true means the named operation is not allowed on this account.
     */
    private boolean notTransferable, notWithdrawable, notTradeCredits, notDeposit;
    private int user;
    private boolean specialExchangeRate;
    private boolean leverageChangeLock;
    private boolean archived;
    private boolean isCent;
    /**
     * Read through isFund, but no setter exists and toString does not print it.
     */
    private boolean isFund;
    private boolean canChangeSwap;
    private boolean isSwapEnabled;
    private long opened;

    // region Getters

    public int getLeverage() {
        return leverage;
    }

    public int getNumber() {
        return number;
    }

    public String getPlatform() {
        return platform;
    }

    public String getCredit() {
        return credit;
    }

    public int getType() {
        return type;
    }

    public String getGroup() {
        return group;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getUser() {
        return user;
    }

    public boolean isCent() {
        return isCent;
    }

    public boolean isFund() {
        return isFund;
    }

    public boolean isNotTransferable() {
        return notTransferable;
    }

    public boolean isNotWithdrawable() {
        return notWithdrawable;
    }

    /**
     * Returns notTradeCredits under a different name; true means trading with credits is
     * prohibited.
     */
    public boolean isTradeCreditsProhibit() {
        return notTradeCredits;
    }

    public boolean isNotDeposit() {
        return notDeposit;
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


    /**
     * Read-only, like isSwapEnabled below; neither has a setter.
     */
    public boolean canChangeSwap() {
        return canChangeSwap;
    }

    public boolean isSwapEnabled() {
        return isSwapEnabled;
    }

    public long getOpened() {
        return opened;
    }

    // endregion

    public void setLeverage(int leverage) {
        this.leverage = leverage;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setNotDeposit(boolean notDeposit) {
        this.notDeposit = notDeposit;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setNotTransferable(boolean notTransferable) {
        this.notTransferable = notTransferable;
    }

    public void setNotWithdrawable(boolean notWithdrawable) {
        this.notWithdrawable = notWithdrawable;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSpecialExchangeRate(boolean specialExchangeRate) {
        this.specialExchangeRate = specialExchangeRate;
    }

    public void setLeverageChangeLock(boolean leverageChangeLock) {
        this.leverageChangeLock = leverageChangeLock;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    /**
     * The parameter is named cent but it sets the isCent field.
     */
    public void setCent(boolean cent) {
        isCent = cent;
    }

    public void setOpened(long opened) {
        this.opened = opened;
    }

    @Override
    public String toString() {
        // Prints the inherited balance, currency, decimals and id alongside the local fields. It
        // leaves out typeName, isFund, canChangeSwap and isSwapEnabled, so log output won't show
        // them.
        return "AccountModel{" +
            "archived=" + archived +
            ", balance='" + balance + '\'' +
            ", credit='" + credit + '\'' +
            ", currency='" + currency + '\'' +
            ", decimals=" + decimals +
            ", group='" + group + '\'' +
            ", id=" + id +
            ", isCent=" + isCent +
            ", leverage=" + leverage +
            ", notTransferable=" + notTransferable +
            ", notWithdrawable=" + notWithdrawable +
            ", notTradeCredits=" + notTradeCredits +
            ", notDeposit=" + notDeposit +
            ", number=" + number +
            ", platform='" + platform + '\'' +
            ", type=" + type +
            ", user=" + user +
            ", specialExchangeRate=" + specialExchangeRate +
            ", leverageChangeLock=" + leverageChangeLock +
            ", opened=" + opened +
            '}';
    }
}
