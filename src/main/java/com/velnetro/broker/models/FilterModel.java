/*
 * Holds one row of a report filter list and supports three ways to identify it: a numeric id, a
 * string combinedId, or an id plus an account number. Each constructor fills only its own
 * identifier and leaves the others at 0 or null, so callers must read the identifier that matches
 * how the row was built. The selection flag starts false, and only name, type, combinedId,
 * accountNumber and selection can change afterwards.
 */
package com.velnetro.broker.models;

import com.velnetro.broker.utils.BrokerConstants;

public class FilterModel {

    private int id;
    private String name;
    private String combinedId;
    private int accountNumber;
    private BrokerConstants.ReportColumn filterType;
    private BrokerConstants.RowType type;

    private boolean isSelected = false;

    /**
     * Leaves accountNumber at 0 and combinedId null.
     */
    public FilterModel(int id, String name, BrokerConstants.ReportColumn filterType, BrokerConstants.RowType type){
        this.id = id;
        this.name = name;
        this.filterType = filterType;
        this.type = type;
    }

    /**
     * Also records the account number, which later stays readable through getAccountNumber.
     */
    public FilterModel(int id, String name, int accountNumber, BrokerConstants.ReportColumn filterType, BrokerConstants.RowType type){
        this.id = id;
        this.name = name;
        this.accountNumber = accountNumber;
        this.filterType = filterType;
        this.type = type;
    }


    /**
     * Leaves id at 0, so rows built this way are identified only through getCombinedId.
     */
    public FilterModel(String combinedId, String name, BrokerConstants.ReportColumn filterType, BrokerConstants.RowType type){
        this.combinedId = combinedId;
        this.name = name;
        this.filterType = filterType;
        this.type = type;
    }

    /**
     * Sets only name and type. filterType stays null and both identifiers stay empty, so the row
     * carries no id.
     */
    public FilterModel(String name, BrokerConstants.RowType type){
        this.name = name;
        this.type = type;
    }

    public int getId(){
        return id;
    }

    public String getCombinedId(){
        return combinedId;
    }

    public String getName(){
        return name;
    }

    public boolean isSelected(){
        return isSelected;
    }

    public void setSelected(boolean isSelected){
        this.isSelected = isSelected;
    }

    public void setType(BrokerConstants.RowType type){
        this.type = type;
    }

    public BrokerConstants.RowType getType(){
        return type;
    }

    public BrokerConstants.ReportColumn getFilterType(){
        return filterType;
    }

    public void setName(String name){
        this.name = name;
    }

    public int getAccountNumber(){
        return accountNumber;
    }

    /**
     * Unlike id, which has no setter, combinedId can be changed after construction.
     */
    public void setCombinedId(String combinedId){
        this.combinedId = combinedId;
    }

    /**
     * Lets a row built without an account number receive one later.
     */
    public void setAccountNumber(int accountNumber){
        this.accountNumber = accountNumber;
    }
}
