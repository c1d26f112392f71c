/*
 * Adds an active flag, an email and an emailCode to the inherited responseCode. The flag is read
 * through getActive.
 */
package com.velnetro.broker.models.responses;

public class LoginCheckResponse extends ParentResponseModel {

    private boolean active;
    private String email;
    private String emailCode;

    public boolean getActive() {
        return active;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailCode() {
        return emailCode;
    }
}
