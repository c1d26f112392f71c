/*
 * Adds a currency with its min and max limits as long values, plus a ready-formatted text version
 * of each, to the shared response base.
 */
package com.velnetro.broker.models.responses;

public class CurrencyLimitResponse extends ParentResponseModel {

    private String currency;
    private long min;
    private long max;
    /**
     * These bind by field name to the underscored JSON keys format_min and format_max.
     */
    private String format_min;
    private String format_max;

    public String getCurrency() {
        return currency;
    }

    public long getMax() {
        return max;
    }

    public long getMin() {
        return min;
    }

    public String getFormat_max() {
        return format_max;
    }

    public String getFormat_min() {
        return format_min;
    }
}
