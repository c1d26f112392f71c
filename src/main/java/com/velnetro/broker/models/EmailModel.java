/*
 * An email entry that Room stores, keyed by id, with a sort value, a title and a link.
 */
package com.velnetro.broker.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class EmailModel {

    /**
     * Room's primary key, so two entries with the same id share one row key.
     */
    @PrimaryKey
    private int id;
    /**
     * An ordering value held for callers; the class does no ordering itself.
     */
    private int sort;
    private String title;
    private String link;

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
}
