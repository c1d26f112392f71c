/*
 * Holds a list of DownloadCenterModel items in the field data, reached through one getter.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.DownloadCenterModel;

import java.util.List;

public class SupportDownloadResponse extends ParentResponseModel {
    private List<DownloadCenterModel> data;

    public List<DownloadCenterModel> getData() {
        return data;
    }
}
