package com.velnetro.broker.utils;

import com.velnetro.broker.data.web.ApiConfig;

/** The deposit address (payments/deposit/...) of a payment method given by its code, e.g. "bank-sepa". */
public abstract class PayMethodUtils {

    public static String getPayMethodUrl(String methodCode) {
        for (BrokerConstants.PaymentMethod method : BrokerConstants.PaymentMethod.values()) {
            if (method.getValue().equals(methodCode)) {
                return ApiConfig.getDepositUrl(method);
            }
        }
        return "";
    }
}
