package com.velnetro.broker.models;

import Z6.c_2;

import java.util.ArrayList;

public class SupportMessengersData {

    @c_2("messengers")
    private ArrayList<SupportMessengerModel> messengersList;

    @c_2("email")
    private ArrayList<EmailModel> emailsList;

    public ArrayList<EmailModel> getEmailsList() {
        return emailsList;
    }

    public ArrayList<SupportMessengerModel> getMessengersList() {
        return messengersList;
    }
}
