/*
 * Holds a URL string paired with an int value; both can be set through the two-argument
 * constructor, or left at defaults by the empty one and changed later through the setters.
 */
package com.velnetro.broker.room.entities;

public class BaseUrlModel {
    private String url;
    private int currentBaseUrl;

    public BaseUrlModel() {
    }

    public BaseUrlModel(String url, int currentBaseUrl) {
        this.url = url;
        this.currentBaseUrl = currentBaseUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCurrentBaseUrl() {
        return currentBaseUrl;
    }

    public void setCurrentBaseUrl(int currentBaseUrl) {
        this.currentBaseUrl = currentBaseUrl;
    }
}
