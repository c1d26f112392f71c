/*
 * Holds available, received and spent as doubles and turnover as a string, each with its own
 * getter and setter.
 */
package com.velnetro.broker.models.responses;

public class SouvenirBalanceResponse extends ParentResponseModel {
    /**
     * Nothing checks that available equals received minus spent; every setter stores its value on
     * its own.
     */
    private double available;
    private double received;
    private double spent;
    /**
     * Kept as a String, unlike the three doubles, so its text is not turned into a number.
     */
    private String turnover;

    public double getAvailable() {
        return available;
    }

    public double getReceived() {
        return received;
    }

    public double getSpent() {
        return spent;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public void setReceived(double received) {
        this.received = received;
    }

    public void setSpent(double spent) {
        this.spent = spent;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }
}
