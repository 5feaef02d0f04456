/*
 * Gson fills courseId from the course_id key, and the getter returns it unsplit.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

public class DemoRequestResponseDataModel {
    /** Comma-separated course ids. */
    @SerializedName("course_id")
    private String courseId;

    public String getCourseId() {
        return courseId;
    }
}
