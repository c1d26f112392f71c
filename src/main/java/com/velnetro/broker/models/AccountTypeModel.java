/*
 * Describes one account type: platform, limits such as maxLeverage, and flags for cent, demo,
 * active, credits and bonuses. Only the name can change after construction, so copy is the way to
 * get an independent instance before renaming.
 */
package com.velnetro.broker.models;

public class AccountTypeModel {

    private int id;
    private String name;
    private boolean cent;
    private int platform;
    private boolean active;
    private boolean demo;
    private int sort;
    private boolean havingCredits;
    private boolean havingBonuses;
    private int maxLeverage;

    /**
     * Leaves every field at 0, false or null, for code that fills fields reflectively.
     */
    public AccountTypeModel() {

    }

    public AccountTypeModel(
            int id,
            String name,
            boolean cent,
            int platform,
            boolean active,
            boolean demo,
            int sort,
            boolean havingCredits,
            boolean havingBonuses,
            int maxLeverage
    ) {
        this.id = id;
        this.name = name;
        this.cent = cent;
        this.platform = platform;
        this.active = active;
        this.demo = demo;
        this.sort = sort;
        this.havingCredits = havingCredits;
        this.havingBonuses = havingBonuses;
        this.maxLeverage = maxLeverage;
    }

    /**
     * Builds a new instance from the same values. Since String is immutable, calling setName on
     * the copy leaves the original's name unchanged.
     */
    public AccountTypeModel copy() {
        return new AccountTypeModel(id, name, cent, platform, active, demo, sort, havingCredits, havingBonuses, maxLeverage);
    }

    public int getId() {
        return id;
    }

    public int getMaxLeverage() {
        return maxLeverage;
    }

    public String getName() {
        return name;
    }

    public int getPlatform() {
        return platform;
    }

    public int getSort() {
        return sort;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCent() {
        return cent;
    }

    public boolean isDemo() {
        return demo;
    }

    public boolean isHavingBonuses() {
        return havingBonuses;
    }

    public boolean isHavingCredits() {
        return havingCredits;
    }

    public void setName(String name) {
        this.name = name;
    }

}
