/*
 * Immutable record of one ranking row: account, id and position are ints, equity and oReturn are
 * primitive floats, and turnover is a boxed Float, all set once through the constructor.
 */
package com.velnetro.broker.models.gwhale;

public final class Rating {

    private final int account;
    private final int id;
    private final int position;
    private final float equity;
    private final float oReturn;
    /**
     * Unlike the other numbers, turnover is a boxed Float, so it can be null, and unboxing it in a
     * caller then throws NullPointerException.
     */
    private final Float turnover;

    public Rating(int account, int id, int position, float equity, float oReturn, Float turnover) {
        this.account = account;
        this.id = id;
        this.position = position;
        this.equity = equity;
        this.oReturn = oReturn;
        this.turnover = turnover;
    }

    public final int getAccount() {
        return account;
    }

    public final float getEquity() {
        return equity;
    }

    public final int getId() {
        return id;
    }

    public final float getOReturn() {
        return oReturn;
    }

    public final int getPosition() {
        return position;
    }

    public final Float getTurnover() {
        return turnover;
    }
}
