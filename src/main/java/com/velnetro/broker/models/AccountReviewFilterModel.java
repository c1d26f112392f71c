/*
 * Holds one selectable row of an account review filter list: display name, row type, optional id
 * and report column, plus a selection flag that callers toggle. Only the name, type and selection
 * can change after construction.
 */
package com.velnetro.broker.models;

import com.velnetro.broker.utils.BrokerConstants;

public class AccountReviewFilterModel {

    private int id;
    private String name;
    private BrokerConstants.ReportColumn filterType;
    private BrokerConstants.RowType type;

    /**
     * Every new instance starts unselected until setSelected is called.
     */
    private boolean isSelected = false;

    public AccountReviewFilterModel(int id, String name, BrokerConstants.ReportColumn filterType, BrokerConstants.RowType type){
        this.id = id;
        this.name = name;
        this.filterType = filterType;
        this.type = type;
    }

    /**
     * Leaves id at 0 and filterType null, so callers must not rely on either for rows built this
     * way.
     */
    public AccountReviewFilterModel(String name, BrokerConstants.RowType type){
        this.name = name;
        this.type = type;
    }

    public int getId(){
        return id;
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
        return  filterType;
    }

    public void setName(String name){
        this.name = name;
    }
}
