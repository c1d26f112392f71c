package com.velnetro.broker.models;

import Z6.c_2;

public class InputFieldModel {

    @c_2("hint")
    private String hint;
    @c_2("name")
    private String name;
    @c_2("options")
    private InputFieldOptionsModel options;
    @c_2("required")
    private boolean required;
    @c_2("sort")
    private int sort;
    @c_2("title")
    private String title;
    @c_2("type")
    private String type;
    @c_2("validation")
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
