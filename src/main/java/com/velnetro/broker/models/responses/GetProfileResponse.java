/*
 * Adds the user profile to the shared response base, read from the JSON data key into a field
 * named user.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.ProfileUserModel;

public class GetProfileResponse extends ParentResponseModel {

    @SerializedName("data")
    private ProfileUserModel user;

    public ProfileUserModel getUser() {
        return user;
    }
}
