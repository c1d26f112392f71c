/*
 * Pairs a label with a drawable resource id. The no-argument constructor leaves the name null and
 * the id 0, which is never a valid resource id.
 */
package com.velnetro.broker.models;

public class NavigationModel {

    private String name;
    private int drawableId;

    public NavigationModel() {
    }

    public NavigationModel(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
