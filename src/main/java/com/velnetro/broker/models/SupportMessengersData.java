/*
 * Collects support contact options from JSON: messengers as SupportMessengerModel entries and
 * email as EmailModel entries. Both lists are returned directly and stay null when their key is
 * absent.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SupportMessengersData {

    @SerializedName("messengers")
    private ArrayList<SupportMessengerModel> messengersList;

    @SerializedName("email")
    private ArrayList<EmailModel> emailsList;

    public ArrayList<EmailModel> getEmailsList() {
        return emailsList;
    }

    public ArrayList<SupportMessengerModel> getMessengersList() {
        return messengersList;
    }
}
