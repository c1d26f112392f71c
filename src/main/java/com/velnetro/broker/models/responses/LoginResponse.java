/*
 * Adds the logged-in user, a token string and an expiration number to the shared response base;
 * expiration is a raw long passed through unchanged.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.LoginUserModel;

public class LoginResponse extends ParentResponseModel {

    private LoginUserModel user;
    private String token;
    private long expiration;

    public long getExpiration() {
        return expiration;
    }

    public String getToken() {
        return token;
    }

    public LoginUserModel getUser() {
        return user;
    }
}
