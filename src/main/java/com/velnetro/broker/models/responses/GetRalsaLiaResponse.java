/*
 * Holds an id, a name, a photo, an email and three named contact fields. It has only getters and
 * does not extend ParentResponseModel, so it carries no responseCode.
 */
package com.velnetro.broker.models.responses;

public class GetRalsaLiaResponse {

    private int id;
    private String name;
    private String photo;
    private String email;
    private String telegram;
    private String skype;
    private String whatsapp;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getEmail() {
        return email;
    }

    public String getTelegram() {
        return telegram;
    }

    public String getSkype() {
        return skype;
    }

    public String getWhatsapp() {
        return whatsapp;
    }
}
