/*
 * Response model that adds one string-to-string map, codes, to what ParentResponseModel already
 * carries.
 */
package com.velnetro.broker.models;

import com.velnetro.broker.models.responses.ParentResponseModel;

import java.util.Map;

public class PhoneCodesModel extends ParentResponseModel {

    private Map<String, String> codes;

    public Map<String, String> getCodes() {
        return codes;
    }
}
