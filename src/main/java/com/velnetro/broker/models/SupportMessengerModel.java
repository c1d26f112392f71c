/*
 * A support messenger entry that Room stores and Gson parses, keyed by id. It carries a sort
 * value, a title, a link, an icon, a code and an Android package name.
 */
package com.velnetro.broker.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity
public class SupportMessengerModel {

    @PrimaryKey
    private int id;
    private int sort;
    private String title;
    private String link;
    private String icon;
    private String code;
    /**
     * package is a Java keyword, so the field is packageName while both the Room column and the
     * JSON key stay package. This is the value AppInstallChecker.isInstalled takes to check
     * whether the app is on the device.
     */
    @ColumnInfo(name = "package")
    @SerializedName("package")
    private String packageName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
