package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

/** A class or video of a course: slider entries carry one as "class", the free-course lists are made of them. */
public class LiveMyCourseModel {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "LiveMyCourseModel{id='" + id + "', title='" + title + "', type='" + type + "', status='" + status + "'}";
    }
}
