/*
 * Carries a list of PlatformModel entries in the field platforms, next to what ParentResponseModel
 * holds.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.PlatformModel;

import java.util.List;

public class PlatformResponse extends ParentResponseModel {

    private List<PlatformModel> platforms;

    public List<PlatformModel> getPlatforms() {
        return platforms;
    }
}
