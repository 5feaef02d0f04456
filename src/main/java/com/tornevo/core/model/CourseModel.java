/*
 * Gson model holding a book id, which OfflineCenterCourseModel inherits.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

public class CourseModel {
    @SerializedName("book_id")
    private String bookId;

    public String getBookId() {
        return bookId;
    }
}
