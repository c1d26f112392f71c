/*
 * Adds the notification settings list, read from the JSON data key, to the shared response base.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.NotificationSettingsModel;

import java.util.List;

public class NotificationSettingsResponse extends ParentResponseModel {
    @SerializedName("data")
    List<NotificationSettingsModel> notificationSettingsModelList;

    public List<NotificationSettingsModel> getNotificationSettingsModelList() {
        return notificationSettingsModelList;
    }

    /**
     * The setter stores the given list reference as is, so later changes to that list show through
     * the getter.
     */
    public void setNotificationSettingsModelList(List<NotificationSettingsModel> notificationSettingsModelList) {
        this.notificationSettingsModelList = notificationSettingsModelList;
    }
}
