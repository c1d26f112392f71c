/*
 * A cart entry that is only written to: the setters fill id and quantity, which Gson emits as JSON
 * fields of those names.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class CartModel {

    @SerializedName("id")
    private int id;
    @SerializedName("quantity")
    private int quantity;

    public void setId(int id) {
        this.id = id;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
