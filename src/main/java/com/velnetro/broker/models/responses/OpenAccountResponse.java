/*
 * Adds the details of a newly opened account to the shared response base: the account number as a
 * long, main and invest passwords, and server, type, currency, platform, leverage and position
 * accounting system as strings.
 */
package com.velnetro.broker.models.responses;

public class OpenAccountResponse extends ParentResponseModel {

   private long account;
   private String mainPassword;
   private String investPassword;
   private String server;
   private String type;
   private String currency;
   private String platform;
   /**
    * leverage arrives as text, not a number, so callers must parse it if they need a ratio.
    */
   private String leverage;
   private String positionAccountingSystem;

    public long getAccount() {
        return account;
    }

    public String getCurrency() {
        return currency;
    }

    public String getInvestPassword() {
        return investPassword;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getMainPassword() {
        return mainPassword;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPositionAccountingSystem() {
        return positionAccountingSystem;
    }

    public String getServer() {
        return server;
    }

    public String getType() {
        return type;
    }

    /**
     * positionAccountingSystem is the only field with a setter, so it alone can be overwritten
     * after deserialization.
     */
    public void setPositionAccountingSystem(String positionAccountingSystem) {
        this.positionAccountingSystem = positionAccountingSystem;
    }
}
