/*
 * Describes one form input field parsed by Gson: its name, title, hint, type, validation string,
 * required flag, sort position and nested options. Setters exist only for hint, sort and title, so
 * the other values keep what was parsed.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class InputFieldModel {

    @SerializedName("hint")
    private String hint;
    @SerializedName("name")
    private String name;
    @SerializedName("options")
    private InputFieldOptionsModel options;
    /**
     * A primitive boolean, so a JSON object without required leaves this false.
     */
    @SerializedName("required")
    private boolean required;
    /**
     * A primitive int, so a missing sort key leaves 0 rather than null, and such fields sort first
     * in ascending order.
     */
    @SerializedName("sort")
    private int sort;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("validation")
    private String validation;

    public String getHint() {
        return hint;
    }

    public String getName() {
        return name;
    }

    public InputFieldOptionsModel getOptions() {
        return options;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValidation() {
        return validation;
    }

    public boolean isRequired() {
        return required;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
