/*
 * One subjective test from the test-titles reply, holding only its title.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

public class TestSubjectiveModel {
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
