package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

/** A class or video of a course: slider entries carry one as "class", the free-course lists are made of them. */
public class LiveMyCourseModel {
    @SerializedName("title")
    private String title;
    @SerializedName("status")
    private String status;

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }
}
