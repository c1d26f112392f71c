/*
 * Holds one transfer method's sort value, title, code and alternate title in public mutable
 * fields, which the constructor sets in that order.
 */
package com.velnetro.broker.models;

public class TransferMethodModel {

    public int sort;

    public String title;

    public String code;

    public String alternateTitle;

    public TransferMethodModel(int sort, String title, String code, String alternateTitle) {
        this.sort = sort;
        this.title = title;
        this.code = code;
        this.alternateTitle = alternateTitle;
    }
}
