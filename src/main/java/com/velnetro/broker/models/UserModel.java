/*
 * Holds a user's account, contact, partner, referral, domain, bonus and verification data, read
 * and changed through getters and setters. Most accessors pass values straight through, with two
 * exceptions. getCity turns null into an empty string. setVerificationStatus takes text and stores
 * the matching VerificationStatus constant.
 */
package com.velnetro.broker.models;

public class UserModel {

    private int accounts;

    private boolean active;

    private String city;

    private String country;

    private int countryId;

    private String email;

    private int id;

    /**
     * The boolean fields keep their is prefix, so their getters reuse the field name and their
     * setters drop the prefix, as in setNoDepositBonusEnable.
     */
    private boolean isNoDepositBonusEnable;

    private boolean isSouvenirsEnable;

    private boolean isWelcomeBonusTaken;

    private String language;

    private String name;

    private String partnerCode;

    private String partnerLevel;

    private String phone;

    private String privateDomain;

    private String publicDomain;

    private String rawPhone;

    private int referralAccount;

    private String referralCode;

    private String site;

    /**
     * Stays null until setVerificationStatus is given a text that matches one of the enum names.
     */
    private VerificationStatus verificationStatus;

    public int getAccounts() {
        return accounts;
    }

    /**
     * Callers get "" instead of null, so they can use the result as text without a null check;
     * getCountry and the other String getters do not do this.
     */
    public String getCity() {
        if (city == null) {
            return "";
        } else {
            return city;
        }
    }

    public String getCountry() {
        return country;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getPartnerLevel() {
        return partnerLevel;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrivateDomain() {
        return privateDomain;
    }

    public String getPublicDomain() {
        return publicDomain;
    }

    public String getRawPhone() {
        return rawPhone;
    }

    public int getReferralAccount() {
        return referralAccount;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getSite() {
        return site;
    }

    public VerificationStatus getVerificationStatus() {
        return verificationStatus;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isNoDepositBonusEnable() {
        return isNoDepositBonusEnable;
    }

    public boolean isSouvenirsEnable() {
        return isSouvenirsEnable;
    }

    public boolean isWelcomeBonusTaken() {
        return isWelcomeBonusTaken;
    }

    public void setAccounts(int accounts) {
        this.accounts = accounts;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoDepositBonusEnable(boolean noDepositBonusEnable) {
        isNoDepositBonusEnable = noDepositBonusEnable;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setPartnerLevel(String partnerLevel) {
        this.partnerLevel = partnerLevel;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrivateDomain(String privateDomain) {
        this.privateDomain = privateDomain;
    }

    public void setPublicDomain(String publicDomain) {
        this.publicDomain = publicDomain;
    }

    public void setRawPhone(String rawPhone) {
        this.rawPhone = rawPhone;
    }

    public void setReferralAccount(int referralAccount) {
        this.referralAccount = referralAccount;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSouvenirsEnable(boolean souvenirsEnable) {
        isSouvenirsEnable = souvenirsEnable;
    }

    /**
     * The argument must not be null, because equalsIgnoreCase is called on it.
     */
    public void setVerificationStatus(String verificationStatus) {

        // Matching ignores case against the constant names, so "approved" or "Approved" both store
        // APPROVED.
        if (verificationStatus.equalsIgnoreCase(VerificationStatus.APPROVED.toString())) {
            this.verificationStatus = VerificationStatus.APPROVED;
        } else if (verificationStatus.equalsIgnoreCase(VerificationStatus.WAITING.toString())) {
            this.verificationStatus = VerificationStatus.WAITING;
        } else if (verificationStatus.equalsIgnoreCase(VerificationStatus.FAILED.toString())) {
            // Text that matches none of the three names, such as "pending", changes nothing, so
            // the previous status, or null, remains.
            this.verificationStatus = VerificationStatus.FAILED;
        }
    }

    public void setWelcomeBonusTaken(boolean welcomeBonusTaken) {
        isWelcomeBonusTaken = welcomeBonusTaken;
    }

    /**
     * The constant names double as the accepted status texts in setVerificationStatus, so renaming
     * a constant changes which input is recognised.
     */
    public enum VerificationStatus {
        APPROVED,
        WAITING,
        FAILED
    }
}
