/*
 * Holds the app's server addresses as mutable static strings. URL joins BASE_URL with an API
 * version picked by AppConfig.isPlayStoreBuild, and every DepositURLs entry appends a payment path
 * to URL. setBaseUrl swaps the host and recomputes URL and then the deposit addresses; the other
 * absolute addresses are literals and stay as written.
 */
package com.velnetro.broker.web;

public class WebConfig {

    public static String API_VERSION = "1.16";

    public static String API_VERSION_APP_GALLERY = "1.12.1";

    public static String BASE_URL = "https://my.broker.example";

    public static String URL = BASE_URL + "/api/" + (AppConfig.isPlayStoreBuild ? API_VERSION : API_VERSION_APP_GALLERY) + "/";

    public static String API_VERSION_URL = "https://my.broker.example/api/version/";

    /**
     * Uses API_VERSION whatever the build flag is, and setBaseUrl does not recompute it.
     */
    public static String MANAGER_URL = "https://my.broker.example/api/" + API_VERSION + "/managers";

    public static String DOMAIN_LIST = "https://s3-eu-west-1.amazonaws.com/broker.example/domains.json";

    public static String NEW_DOMAIN_LIST = "https://s3-eu-west-1.amazonaws.com/broker.example/domains.20.json";

    public static String DEPOSIT_AND_WITHDRAWAL = "https://www.broker.example/services/deposit-withdrawal/";

    public static String GALLAZA_TOKEN_URL = "https://ivs.gallaza.com/api/v2/token";

    public static class Headers {
        public static final String ACCEPTED_LANGUAGE = "Accept-Language";
        public static final String AUTHORIZATION = "Authorization";
    }

    /**
     * Initialised on first access from the URL current at that moment; each entry is a separate
     * string, so changing URL alone leaves them stale.
     */
    public static class DepositURLs {
        public static String LOCAL_TRANSFER = URL + "payments/deposit/local";
        public static String BITCOIN = URL + "payments/deposit/bitcoin";
        public static String CRYPTO = URL + "payments/deposit/crypto";
        public static String INTERNET_BANKING = URL + "payments/deposit/i-bank";
        public static String BANK_WIRE_TRANSFER = URL + "payments/deposit/bank";
        public static String WEB_MONEY = URL + "payments/deposit/wm";
        public static String NETELLER = URL + "payments/deposit/neteller";
        public static String CARD = URL + "payments/deposit/card";
        public static String BANK_TRANSFER_SEPA = URL + "payments/deposit/bank-sepa";
        public static String SKRILL = URL + "payments/deposit/skrill";
        public static String ADVANCE_CASH = URL + "payments/deposit/advcash";
        public static String FASAPAY = URL + "payments/deposit/fasa";
        public static String PRAXIS = URL + "payments/deposit/praxis";
        public static String PAYSTACK = URL + "payments/deposit/paystack";
        public static String COINBASE = URL + "payments/deposit/coinbase";
        public static String OnlineNaira = URL + "payments/deposit/onlinenaira";
        public static String BankIndia = URL + "payments/deposit/bank-india";
        public static String GlobePay = URL + "payments/deposit/globepay";
        public static String PAYMENTASIA = URL + "payments/deposit/payment-asia";
        public static String PERFECT = URL + "payments/deposit/perfect";
        public static String CIS_PAYMENT = URL + "payments/deposit/enot";


        /**
         * Reassigns every entry with the same suffix as its initializer; a new deposit address
         * needs adding in both places.
         */
        private static void updateDepositUrls(){
            LOCAL_TRANSFER = URL + "payments/deposit/local";
            BITCOIN = URL + "payments/deposit/bitcoin";
            CRYPTO = URL + "payments/deposit/crypto";
            INTERNET_BANKING = URL + "payments/deposit/i-bank";
            BANK_WIRE_TRANSFER = URL + "payments/deposit/bank";
            WEB_MONEY = URL + "payments/deposit/wm";
            NETELLER = URL + "payments/deposit/neteller";
            CARD = URL + "payments/deposit/card";
            BANK_TRANSFER_SEPA = URL + "payments/deposit/bank-sepa";
            SKRILL = URL + "payments/deposit/skrill";
            ADVANCE_CASH = URL + "payments/deposit/advcash";
            FASAPAY = URL + "payments/deposit/fasa";
            PRAXIS = URL + "payments/deposit/praxis";
            PAYSTACK = URL + "payments/deposit/paystack";
            OnlineNaira = URL + "payments/deposit/onlinenaira";
            BankIndia = URL + "payments/deposit/bank-india";
            GlobePay = URL + "payments/deposit/globepay";
            PAYMENTASIA = URL + "payments/deposit/payment-asia";
            COINBASE = URL + "payments/deposit/coinbase";
            PERFECT = URL + "payments/deposit/perfect";
            CIS_PAYMENT = URL + "payments/deposit/enot";
        }
    }

    public static void setBaseUrl(String baseUrl){
        BASE_URL = baseUrl;
        updateVariables();
    }

    private static void updateVariables(){
        // Must match the initializer of URL so that a reset host builds the same address shape.
        URL = BASE_URL + "/api/" + (AppConfig.isPlayStoreBuild ? API_VERSION : API_VERSION_APP_GALLERY) + "/";
        // Runs after URL is reassigned, because the deposit entries are built from it.
        DepositURLs.updateDepositUrls();
    }
}
