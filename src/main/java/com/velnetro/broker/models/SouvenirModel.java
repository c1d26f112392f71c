/*
 * A souvenir parsed by Gson. id, name, image, price and the two descriptions are read-only after
 * parsing. quantity also has a setter, so the same objects can carry a chosen count, as in the
 * cart list passed to onOrderClick.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class SouvenirModel {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("price")
    private double price;
    @SerializedName("shortDescription")
    private String shortDescription;
    @SerializedName("fullDescription")
    private String fullDescription;
    /**
     * Filled from JSON first, then free to be overwritten through setQuantity, so its meaning
     * depends on who set it last.
     */
    @SerializedName("quantity")
    private int quantity;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
