/*
 * Immutable value holder for one account's entry in a contest. All eight fields are set once by
 * the constructor and read back through getters, with no validation, so null strings pass through
 * unchanged.
 */
package com.velnetro.broker.models.gwhale;

public final class GoldWhale {

    private final int contestId;
    private final String account;
    /**
     * Start and end are raw long values, and nothing here checks that endDate is not before
     * startDate.
     */
    private final long startDate;
    private final long endDate;
    /**
     * Position and turnover are held as strings, not numbers, so callers must parse them before
     * any arithmetic or numeric sorting.
     */
    private final String position;
    private final String turnover;
    private final int status;
    private final String comment;

    public GoldWhale(int contestId, String account, long startDate, long endDate, String position, String turnover, int status, String comment) {
        this.contestId = contestId;
        this.account = account;
        this.startDate = startDate;
        this.endDate = endDate;
        this.position = position;
        this.turnover = turnover;
        this.status = status;
        this.comment = comment;
    }

    public final String getAccount() {
        return account;
    }

    public final String getComment() {
        return comment;
    }

    public final int getContestId() {
        return contestId;
    }

    public final long getEndDate() {
        return endDate;
    }

    public final String getPosition() {
        return position;
    }

    public final long getStartDate() {
        return startDate;
    }

    public final int getStatus() {
        return status;
    }

    public final String getTurnover() {
        return turnover;
    }
}
