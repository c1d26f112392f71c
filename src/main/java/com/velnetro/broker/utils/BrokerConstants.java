/*
 * Central set of constants: a set of error codes and many enums that pair each constant with a
 * fixed string or integer code, read through getValue (getmValue for PromotionType) and, for
 * transaction kinds, a title string resource as well. None of the enums offers a lookup from a
 * code back to its constant.
 */
package com.velnetro.broker.utils;

import com.velnetro.broker.R;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Abstract only so it cannot be instantiated; every member is a static field or a nested type.
 */
public abstract class BrokerConstants {

    /**
     * Raw HashSet of boxed Integers: contains works with an int argument through autoboxing, but a
     * Long or a String such as "782" never matches.
     */
    public static final HashSet excludedErrorCodes = new HashSet<>(Arrays.asList(
            782,
            784,
            311182,
            311183
    ));

    /**
     * Each screen key's string is its constant name in lower case.
     */
    public enum ScreenKey {
        ACCESS_CODE_FRAGMENT("access_code_fragment"),
        TOUCH_ID_FRAGMENT("touch_id_fragment"),
        REG_STEP4_FRAGMENT("reg_step4_fragment"),
        AUTHORIZATION_FLOW("authorization_flow"),
        SAVE_PERSONAL_DATA("save_personal_data"),
        WITHDRAW_FUNDS_ACTIVITY("withdraw_funds_activity"),
        DEPOSIT_FUNDS_ACTIVITY("deposit_funds_activity");

        String mValue;

        ScreenKey(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * The strings do not mirror the names: TRANSITORY_ACCOUNT maps to "personal_account".
     */
    public enum AccountType {
        TRADING_ACCOUNT("trading_account"),
        TRANSITORY_ACCOUNT("personal_account");

        String mValue;

        AccountType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public enum ListMode {
        BANK("bank"),
        COUNTRY("country");

        String mValue;

        ListMode(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Codes are mostly lower case with hyphens, but CREDIT_DEBIT_CARD holds display-like text with
     * a slash and spaces, and several differ from the constant name, e.g. CISPAYMENT is "enot" and
     * EASYPAY is "cwcard".
     */
    public enum PaymentMethod {
        LOCAL_TRANSFER("local"),
        BANK_WIRE_TRANSFER("bank"),
        BITCOIN("bitcoin"),
        CRYPTO("crypto"),
        VP_CARD("vpcard"),
        INTERNET_BANKING("i-bank"),
        CARD("card"),
        WEB_MONEY("wm"),
        NETELLER("neteller"),
        SKRILL("skrill"),
        FASAPAY("fasa"),
        ADVANCE_CASH("advcash"),
        BANK_SEPA("bank-sepa"),
        PRAXIS("praxis"),
        PAYSTACK("paystack"),
        COINBASE("coinbase"),
        ONLINENAIRA("onlinenaira"),
        BANKINDIA("bank-india"),
        GLOBEPAY("globepay"),
        PERFECT("perfect"),
        PAYMENTASIA("payment-asia"),
        CISPAYMENT("enot"),
        CREDIT_DEBIT_CARD("Debit/Credit Card"),
        LOCAL_IRAN("local-iran"),
        EASYPAY("cwcard"),
        BINANCE("binance"),
        SBP("sbp"),
        IRR("instant-iran"),
        LOCAL_INDONESIA("local-indonesia"),
        LOCAL_MALAYSIA("local-malaysia"),
        LOCAL_VIETNAM("local-vietnam"),
        LOCAL_INDIA("local-india"),
        LOCAL_AFGHANISTAN("local-afghanistan"),
        LOCAL_NIGERIA("local-nigeria"),
        XPAY("xpay"),
        TOPCHANGE("topchange"),
        BETATRANSFER("beta");

        String mValue;

        PaymentMethod(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Each kind pairs a code string with a title resource; INTERNAL_TRANSFER and INTERNAL share
     * one title, while WITHDRAWAL and WITHDRAW keep separate titles.
     */
    public enum TransactionKind {
        DEPOSIT("Deposit", R.string.transaction_kind_deposit),
        INTERNAL_TRANSFER("Internal Transfer", R.string.transaction_kind_internal_transfer),
        INTERNAL("internal", R.string.transaction_kind_internal_transfer),
        WITHDRAWAL("Withdrawal", R.string.transaction_kind_withdraw_1),
        WITHDRAW("Withdraw", R.string.transaction_kind_withdraw_2),
        INVESTMENTS("Investments", R.string.transaction_kind_investment),
        AFFILIATE_TRANSFER("Affiliate transfer", R.string.transaction_kind_affiliate_transfer);

        String mValue;
        int    titleRes;

        TransactionKind(String value, int titleRes) {
            mValue = value;
            this.titleRes = titleRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Codes 0 to 2 follow declaration order, so getValue equals ordinal() only while no constant
     * is reordered or inserted.
     */
    public enum VerificationChannel {
        MOBILE_NUMBER(0), EMAIL(1), TRADING_ACCOUNT(2);


        int mValue;

        VerificationChannel(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Values keep their exact case, lower for the first four and upper for the last three, so a
     * case-sensitive comparison must match that case.
     */
    public enum VerificationStatus {
        VERIFIED("verified"), UNVERIFIED("unverified"), REJECTED("rejected"), PROGRESS("progress"), APPROVED("APPROVED"), WAITING("WAITING"), FAILED("FAILED");


        String mValue;

        VerificationStatus(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * The only enum here with no attached code.
     */
    public enum AccountScope {
        ALL, ADDRESS, PERSONAL
    }

    /**
     * Each value equals its constant name, so getValue returns the same text as name().
     */
    public enum VerificationDocType {
        USER_VERIFICATION_PHONE("USER_VERIFICATION_PHONE"), 
        USER_VERIFICATION_SELFIE("USER_VERIFICATION_SELFIE"), 
        USER_VERIFICATION_DOCUMENT("USER_VERIFICATION_DOCUMENT");

        String mValue;

        VerificationDocType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * As with VerificationDocType, each value equals name().
     */
    public enum VerificationCategory {
        PHONE("PHONE"), 
        ADDRESS("ADDRESS"), 
        PERSONAL("PERSONAL");

        String mValue;

        VerificationCategory(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Column ids run 1 to 9 in declaration order, starting at 1 rather than 0.
     */
    public enum ReportColumn {
        ACCOUNT_TYPE(1), ACCOUNT_CURRENCY(2), LEVERAGE(3), DATE(4), ACCOUNT_NUMBER(5), OPERATION_TYPE(6), STATUS(7),
        SUPPORT_TYPE(8), SUPPORT_STATUS(9);

        int mValue;

        ReportColumn(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * NOT_ENROLLED is 0 and ENROLLED is 1, so the code reads like a boolean flag.
     */
    public enum EnrollmentState {
        NOT_ENROLLED(0), ENROLLED(1);

        int mValue;

        EnrollmentState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

    }

    /**
     * Row kinds are numbered 1 to 3 in declaration order.
     */
    public enum RowType {
        NORMAL(1), HEADER(2), DATE(3);

        int mValue;

        RowType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

    }

    /**
     * Codes fall into groups, 0 and 1, 2002 to 2007 for the BONUS_ states, and 5001 to 5003 for
     * the CREDITS_ states and REFUSED; they are not contiguous, so they cannot serve as array
     * indexes.
     */
    public enum BonusStatus {
        IN_PROGRESS(0), CREDITED(1), BONUS_ACTIVE(2002), BONUS_COMPLETED(2003),
        BONUS_CANCELLED_BY_CLIENT(2004),
        BONUS_REJECTED(2005), BONUS_LACK(2006), BONUS_LOST(2007),
        CREDITS_ACTIVE(5001), CREDITS_CANCELLED_BY_CLIENT(5002), REFUSED(5003);

        int mValue;

        BonusStatus(int mValue) {
            this.mValue = mValue;

        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Codes 20001, 20002, 20004 and 20005 skip 20003; no constant here carries that code.
     */
    public enum PromotionType {
        WB20_WB100(20001), WB500(20002), NO_DEPOSIT_BONUS(20004), NDB2024(20005);

        int mValue;
        PromotionType(int value){
            mValue = value;
        }

        /**
         * Named getmValue rather than getValue as in the other enums, so callers must use this
         * name.
         */
        public int getmValue() {
            return mValue;
        }
    }
}
